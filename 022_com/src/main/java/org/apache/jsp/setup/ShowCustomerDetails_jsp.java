/*
 * Renders the customer details page as HTML in a single pass. The page has a shared header with
 * stylesheets, scripts, the tab strip, the department switcher, the search box and drop-down
 * menus; then session and request status messages; then a customer form that posts to
 * /CustomerDef; then a footer with tab links and a telephony call-alert poller. _jspService writes
 * all of it to the page writer, reading session and request attributes along the way. When the
 * session lacks a user or portal department, it first fills those attributes from the signed-in
 * credential and records presence. Later blocks rely on those attributes. Struts tag handlers come
 * from pools that _jspInit builds and _jspDestroy releases.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.home.util.LicenseReminderUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.tools.prevalent.Wield;
import com.calvodex.servicedesk.notification.util.TechnicianSpaceUtil;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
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
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.OptionTag;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.taglib.logic.NotPresentTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.json.JSONObject;

/**
 * Servlet for the page. HttpJspBase sends each request into _jspService. JspSourceDependent lets
 * the container ask getDependants which included fragments this page was built from.
 */
public final class ShowCustomerDetails_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the included fragments. The static block fills it once, and getDependants reads it on
   * demand. Each path is relative to the page folder, which is why several contain ../ segments.
   */
  private static Vector _jspx_dependants;

  static {
    // The capacity of nine matches the nine adds that follow. A new fragment path only needs
    // another add; the vector grows on its own if the number is exceeded.
    _jspx_dependants = new Vector(9);
    // The fragments are the common includes, the doctype, the header with its credential, login,
    // search and notification parts, the operation-status block and the footer. Their markup
    // appears inline in _jspService in the same sequence.
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/setup/../jsp/Header.jspf");
    _jspx_dependants.add("/setup/../jsp/../jsp/UserCredentials.jspf");
    _jspx_dependants.add("/setup/../jsp/../jsp/UserLoginInformation.jspf");
    _jspx_dependants.add("/setup/../jsp/../jsp/SearchAll.jspf");
    _jspx_dependants.add("/setup/../jsp/../jsp/UserNotifications.jspf");
    _jspx_dependants.add("/setup/../admin/OperationStatus.jspf");
    _jspx_dependants.add("/setup/../jsp/Footer.jspf");
  }

  /**
   * One pool per distinct tag and attribute combination. Every handler taken from a pool in
   * _jspService is handed back to that same pool through reuse once its end tag has run. A handler
   * must not be returned to a pool of a different combination.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  /**
   * Shared by two forms: the header search form, whose action is SearchN.do with parameters, and
   * the customer form with action /CustomerDef. Each form takes its own handler and returns it
   * after its end tag.
   */
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  /**
   * Used for every logic:present check that names a scope. These are the userType search
   * drop-down, the eight status-message blocks, the two id checks and the userUDFProps block.
   */
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  /**
   * Used for the id check that picks the views heading and for the deptExists check that adds the
   * None option to the department list.
   */
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;
  /**
   * Used for the None option and for each department option inside the iterate loop. Each handler
   * is reused right after its end tag, so the loop does not hold several at once.
   */
  private TagHandlerPool _jspx_tagPool_html_option_value;
  /**
   * A present check without a scope, used for departmentList. The tag then looks the name up in
   * every scope rather than just one.
   */
  private TagHandlerPool _jspx_tagPool_logic_present_name;
  /**
   * Drives the loop over departmentList, exposing each element under the id deptList.
   */
  private TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
  /**
   * Copies a property of the current department element into a page attribute named deptID.
   */
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  /**
   * Text input for user-defined Text fields: title, style class, inline width and bound property.
   */
  private TagHandlerPool _jspx_tagPool_html_text_title_styleClass_style_property_nobody;
  /**
   * Read-only text input for user-defined Time fields. Its styleId equals the property name so the
   * calendar script can find it.
   */
  private TagHandlerPool _jspx_tagPool_html_text_title_styleId_styleClass_style_readonly_property_nobody;
  /**
   * Text input for user-defined Numeric fields, limited to 20 characters through maxlength.
   */
  private TagHandlerPool _jspx_tagPool_html_text_title_styleClass_style_property_maxlength_nobody;
  /**
   * Hidden input that carries the record id back on submit, set only when the request has an id
   * attribute.
   */
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_value_title_styleId_styleClass_style_property_onclick_nobody;

  /**
   * Maps each fragment path to -1L. The merge function keeps the first value if a path appears
   * twice. When the vector is null the method returns null instead of an empty map.
   */
  public java.util.Map<String, Long> getDependants() {
    // String::valueOf turns each element into its key. The vector holds only strings, so each key
    // is the path itself.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Builds all twenty pools before the first request. _jspService uses the fields without null
   * checks, so a pool added to the fields must also be created here and released in _jspDestroy.
   */
  public void _jspInit() {
    // Each pool is built from the same servlet config. The twenty calls differ only in the field
    // they fill.
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_title_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_title_styleId_styleClass_style_readonly_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_title_styleClass_style_property_maxlength_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_value_title_styleId_styleClass_style_property_onclick_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool when the servlet is taken out of service. It mirrors _jspInit one for one,
   * covering the same twenty fields in the same order.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_text_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_select_styleClass_style_property.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_logic_present_name.release();
    _jspx_tagPool_logic_iterate_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_html_text_title_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_text_title_styleId_styleClass_style_readonly_property_nobody.release();
    _jspx_tagPool_html_text_title_styleClass_style_property_maxlength_nobody.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_submit_value_title_styleId_styleClass_style_property_onclick_nobody.release();
  }

  /**
   * Writes the whole page for one request, top to bottom. The order is: head and stylesheets, the
   * session bootstrap when needed, the login script, three guard checks that may print a message
   * and return, the tab map, header rows, search form, drop-down menus, status messages, the
   * customer form, the footer and the telephony script. An early return leaves whatever was
   * already written, and the finally block still releases the page context. Any Throwable other
   * than SkipPageException clears the buffer and goes to the page error handling.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // All locals start as null so that the catch and finally blocks can tell which steps completed
    // before a failure.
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
      // The content type with its UTF-8 charset is set before the page context exists. The writer
      // is obtained through that context afterwards, and a charset only affects the writer when it
      // is set before the writer is created.
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are: no error page URL, a session is required, an 8192-character buffer, and
      // autoflush on. The session flag matters because many blocks below call session.getAttribute
      // without first checking that the session exists.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      // out can be swapped for a body-content writer inside buffered tags. _jspx_out keeps the
      // original writer so the error path can clear the right buffer.
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // A fromPage request attribute selects the plain charset meta tag. Without it the
      // X-UA-Compatible edge-mode tag is written instead.
      if (request.getAttribute("fromPage") != null) {
        out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
      } else {
        out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");
      // bnd serves localized strings for this request across the whole page. bnd2, loaded below
      // from ResourcesUtil, serves most of the header labels.
      SDResourceBundle bnd = new SDResourceBundle(request);
      out.write('\n');
      // The build number is added as a query string to each stylesheet and script URL written
      // below. A new build therefore produces new URLs and a fresh download.
      String buildNum = SDDataManager.getInstance().getBuildNumber();
      SDAuthorizationUtil.getInstance();
      out.write('\n');
      // userType is read again into utype a few lines later. Both copies hold the same session
      // value, used to pick the requester theme here and technician features later.
      String sdUserType = (String) session.getAttribute("userType");
      String defaultThemeLink = "/style/default-theme.css";
      String scpimagesLink = "/style/scpimages.css";
      Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
      JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
      // Requesters with a portal ID get a per-portal theme and the grey image sheet; for example,
      // portal 7 gives /custom/style/themes_7.css. Everyone else keeps the two default paths set
      // just above.
      if ("Requester".equals(sdUserType) && sessionPortalID != null) {
        defaultThemeLink = "/custom/style/themes_" + sessionPortalID + ".css";
        scpimagesLink = "/style/scpgreyimages.css";
      }
      // This value is appended as the did parameter to every outbound help, quote, purchase and
      // product-info link in the header and help menu.
      String didNunber = ServiceDeskUtil.getInstance().getDidNumber();
      out.write("\n<script>var scp_obj = ");
      // The JSON object is printed as a script literal with no quoting. A null result prints as
      // null, which is still a valid script value.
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
      // The flag reaches the client inside single quotes, so isPortalEnabled holds the string
      // 'true' or 'false', not a boolean.
      boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
      Locale loc = ResourcesUtil.getInstance().getLocale(request);
      String cssLink = "/style/style.css";
      // Only the language part of the locale is checked, so zh_CN and zh_TW both switch to the
      // Chinese stylesheet. A null locale keeps the default.
      if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
        cssLink = "/style/style_zh.css";
      }
      // Records in the request that the CSS links for this page have already been written.
      request.setAttribute("CSS_SET", "true");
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
      // Each inline guard declares htmlArea, isFusion or include_config only when it is not
      // already truthy. A page that set these earlier keeps its values when includeSDPScripts runs
      // with them.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      // The locale's string form, such as en_US, is passed as the last argument of the
      // includeSDPScripts call.
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n<title>");
      out.print(SDDataManager.getInstance().getProductName());
      out.write("</title>\n<link href=\"style/calendar-win2k-1.css\" rel=\"stylesheet\" type=\"text/css\"> \n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"loadme()\">\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr> \n    <td align=\"left\" valign=\"top\">\n      <!--Start Header  -->\n      ");
      out.write('\n');
      out.write('\n');
      // A second bundle from ResourcesUtil. The header labels, search labels and help menu read
      // from it, while the messages and form labels read from bnd.
      ResourceBundle bnd2 = ResourcesUtil.getInstance().getResourceBundle(request);
      String utype = (String) session.getAttribute("userType");
      // ALLBUMODE as a request attribute selects the all-units view. Only the exact string "true"
      // counts, and it changes the tab map, search form, department label and several buttons
      // below.
      String allBUMode = (String) request.getAttribute("ALLBUMODE");
      // Technicians get a window focus listener. Outside all-units mode, it asks the server
      // whether the business unit changed while the tab was away. The hidden isAllBuMode and
      // preDeptId fields it reads are written further down in the header.
      if ("Technician".equals(utype)) {
        out.write("\n<script language=JavaScript type=\"text/javascript\">\njQuery(document).ready(function(){\n\twindow.addEventListener('focus', changeBUTab);\n});\nfunction changeBUTab()\n{\n\tvar isAllBuMode = $Val('isAllBuMode');\n\tif(isAllBuMode !== 'true'){\n\t\tvar url = \"/servlet/ClientUtilServlet?action=isBuChangeOnTabFocus&deptId=\"+$Val('preDeptId');\n\t\tjQuery.ajax({\n\t\t\ttype: 'GET', //NO I18N\n\t\t\tdataType: 'json', //NO I18N\n\t\t\turl: url,\n\t\t\tsuccess: showNotificatinCount\n\t\t});\n\t}\n}\n</script>\n");
      }
      // Client functions for the header. advertiseBU sends the try-now and don't-show choices for
      // the unit advert and closes the dialog for try-later. SetStateChange sends a presence
      // change, and processStateChange swaps the online and offline icon tables based on the
      // reply. loadHomepage redirects only for the customerportal value.
      out.write("\n<script language=JavaScript type=\"text/javascript\">\nfunction advertiseBU(from)\n{\n\tif(from === \"TryLater\") {\n\t\tparent.closeDialog();\n\t} else if(from === \"DontShow\") {\n\t\tvar url = \"/servlet/ClientUtilServlet?action=BUAdvertise&from=\"+from;\n\t\tAjaxAPI.sendRequest({METHOD:\"GET\",URL:url,ONSUCCESSFUNC:\"dontShowResponse\"});\n\t} else if(from === \"TryNow\") {\n\t\tvar url = \"/servlet/ClientUtilServlet?action=BUAdvertise&from=\"+from;\n\t\tAjaxAPI.sendRequest({METHOD:\"GET\",URL:url,ONSUCCESSFUNC:\"tryNowResponse\"});\n\t}\n}\n\ndontShowResponse = function responseType(response,reqOptions)\n{\n\tvar dontShowResponse = response.responseText;\n\tif(dontShowResponse !== \"false\") {\n\t\tparent.closeDialog();\n\t\tjQuery('#createbuLnk,#createbuLnk1').css('display','none');//No I18N\n\t} else {\n\t\talert(\"123\");\n\t}\n}\n\ntryNowResponse = function responseType(response,reqOptions)\n{\n\tvar tryNowResponse = response.responseText;\n\tif(tryNowResponse !== \"false\") {\n\t\tparent.closeDialog();\n\t\tlocation.href=\"/AdminHome.do?isFirstLogin=true\";\n\t} \n}\n\ndisableNowResponse = function responseType(response,reqOptions)\n");
      out.write("{\n\tvar disableNowResponse = response.responseText;\n\tif(disableNowResponse != \"false\") {\n\t\tparent.closeDialog();\n\t\tlocation.href=\"/AdminHome.do\";\n\t} \n}\n\nfunction SetStateChange(state,id)\n{\n\turl = \"/servlet/ClientUtilServlet?ChangeStateTo=\"+state+\"&ch_Id=\"+id;\n\tif (window.XMLHttpRequest) { // Non-IE browsers\n\t\treq = new XMLHttpRequest();\n\t\tif(req) {\n\t\t\ttry {\n\t\t\t\treq.onreadystatechange = processStateChange;\n\t\t\t\treq.open(\"GET\", url, true);\n\t\t\t} catch (e) {\n\t\t\t\talert(e);\n\t\t\t}\n\t\t\treq.send(null);\n\t\t}\n\t} else if (window.ActiveXObject) { // IE\n\t\ttry {\n\t\t\treq = new ActiveXObject(\"Msxml2.XMLHTTP\");\n\t\t} catch(e) {\n\t\t\talert(\"ee \"+e);\n\t\t\treq = new ActiveXObject(\"Microsoft.XMLHTTP\");\n\t\t}\n\t\tif(req) {\n\t\t\treq.onreadystatechange = processStateChange;\n\t\t\ttry {\n\t\t\t\treq.open(\"GET\", url, true);\n\t\t\t} catch(e) {\n\t\t\t\talert(e);\n\t\t\t}\n\t\t\treq.send(null);\n\t\t}\n\t}\n\tcloseDialog();\n}\n\nfunction swapLayerInOut(showDiv,HideDiv)\n{\n\tswapLayer(showDiv,HideDiv);\n\tvar type = jQuery(\"#PageType\").val();\n\tif(type !== null && type === \"HOME\") {\n\t\tlocation.href=\"/HomePage.do?viewType=TechSupport\";\n");
      out.write("\t}\n}\n\nfunction processStateChange()\n{\n\tif (req.readyState === 4) { // Complete\t\n\t\tif (req.status === 200) { // OK response\n\t\t\tvar value = req.responseText;\n\t\t\tif (value === \"in\") {\n\t\t\t\t//alert(\"Already a Purchase Order with same PO # exists. Kindly enter a different value\");\n\t\t\t\t//document.PurchaseOrderForm.purchaseOrderCustomId.focus();\n\t\t\t\tswapLayerInOut('States_Off','States_On');\n\t\t\t} else {\n\t\t\t\t//document.PurchaseOrderForm.purchaseOrderName.focus();\n\t\t\t\tswapLayerInOut('States_On','States_Off');\n\t\t\t}\n\t\t} else {\n\t\t\talert(\"Problem: \" + req.statusText);\n\t\t}\n\t}\n}\nfunction showMenuAsDialog(holder, source)\n{\n        var reqX = findPosX(document.getElementById(holder));\n        var reqY = findPosY(document.getElementById(holder));\n        var offsetWidth = document.getElementById(holder).offsetHeight\n\t\tshowDialog(document.getElementById(source).innerHTML,'position=absolute,closeButton=no,closeOnBodyClick=yes,srcElement=CreateNew_PH,left=' + (reqX-jQuery(window).scrollLeft()) + ',top=' + (reqY+ offsetWidth-jQuery(window).scrollTop()));//NO I18N\n");
      out.write("}\n\nfunction showLayer(layerName)\n{\n\tif (document.getElementById) { // Netscape 6 and IE 5+\n\t\tvar targetElement = document.getElementById(layerName);\n\t\ttargetElement.style.visibility = 'visible';\n\t}\n}\n\t\nfunction hideLayer(layerName)\n{\n\tif (document.getElementById) {\n\t\tvar targetElement = document.getElementById(layerName);\n\t\ttargetElement.style.visibility = 'hidden';\n\t}\n}\n\nfunction hidemultilanguage()\n{\n\tif (document.getElementById) { // Netscape 6 and IE 5+\n\t\tvar targetElement = document.getElementById(\"multilanguage\");\n\t\ttargetElement.style.visibility = 'hidden';\n\t}\n}\nfunction loadHomepage(from)\n{\n\tif(from === 'customerportal') {\n\t\tlocation.href=\"/HomePage.do\";\n\t}\n}\nvar idNTitleForLink = {};\n</script>\n<iframe name=\"SDPHeaderFrame\" src=\"/framework/html/blank.html\" style=\"display:none;\"></iframe>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css\">\n");
      // Bootstrap branch. It runs when the session lacks a user ID or a portal department ID, as
      // with a fresh session. It fills the session from the signed-in credential and writes the
      // user's presence row. Everything after this block reads those session attributes.
      if (session.getAttribute("userID") == null || session.getAttribute("departmentIDSCP") == null) {
        out.write('\t');
        out.write('\t');
        out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
        System.out.println("Inside index page.....");
        ResourcesUtil.getInstance().getPersistenceRemote();
        DBUtilities.getInstance();
        Long defaultDeptID = ServiceDeskUtil.getInstance().getDefaultDepartmentID();
        // The result is unboxed straight to boolean, so the ISFIRSTLOGIN value must exist for the
        // default department.
        boolean isfirstlogin = (Boolean) ServiceDeskUtil.getInstance().getDefaultConfigValue(defaultDeptID, "ISFIRSTLOGIN");
        // On a first login the department cache is searched for the department named General. Then
        // the created time is stamped and the default index details are completed.
        if (isfirstlogin) {
          DataObject allDeparmentDO = ServiceDeskUtil.getInstance().getDepartmentsCache();
          Criteria deptcrit = new Criteria(new Column("Department", "DEPARTMENTNAME"), "General", 0);
          Long deptID = (Long) allDeparmentDO.getValue("Department", "DEPARTMENTID", deptcrit);
          ServiceDeskUtil.getInstance().updateCreatedTime();
          ServiceDeskUtil.getInstance().compDefEntryInIndexDetails();
        }
        System.out.println("Is First Login " + isfirstlogin);
        // The credential comes from the authentication layer, not from request parameters. The
        // login name, user ID, account ID and roles all come from it.
        Credential cred = AuthenticationUtil.getUserCredential();
        String loginName = cred.getLoginName();
        long userID = cred.getUserId();
        String userName = ServiceDeskUtil.getInstance().getUserName(new Long(userID));
        long acctID = cred.getAccountId();
        Row row = new Row("AaaUser");
        row.set("USER_ID", new Long(userID));
        String[] roles = cred.getRoles();
        // These five attributes are what later blocks and later requests read. roleName holds the
        // role array as a fixed-size List view, and IDs are stored as Long objects.
        session.setAttribute("userName", userName);
        session.setAttribute("loginName", loginName);
        session.setAttribute("roleName", Arrays.asList(roles));
        session.setAttribute("userID", new Long(userID));
        session.setAttribute("accountID", new Long(acctID));
        // These three helpers take the request and fill the department, role and portal-config
        // attributes. Later code reads departmentRoleName, departmentIDSCP and departmentNameSCP
        // from the session.
        ServiceDeskUtil.getInstance().setUserDepartmentInSession(request);
        ServiceDeskUtil.getInstance().setRolesInSession(request);
        ServiceDeskUtil.getInstance().setSCPConfigDeptInSession(request);
        String loginStatus = ServiceDeskUtil.getInstance().getGlobalConfigValue("LoginStatus", "SupportRepLogin");
        System.out.println("Login Status is......" + loginStatus);
        boolean stat = true;
        // The presence status is true unless the SupportRepLogin setting exists and is not exactly
        // "true". For example, "false" gives false and a missing setting gives true.
        if (loginStatus != null && !"true".equals(loginStatus)) {
          stat = false;
        } else {
          stat = true;
        }
        // Finds the user's Presence row. If one exists its STATUS is updated; otherwise a new row
        // is added. Running the bootstrap again therefore updates the existing row rather than
        // adding another.
        Criteria ch_crit = new Criteria(new Column("Presence", "USER_ID"), Long.valueOf(userID), 0);
        DataObject ch_DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Presence", ch_crit);
        if (ch_DO.containsTable("Presence")) {
          // Setting STATUS on the DataObject changes the matched row in memory. The update call
          // below writes it back.
          ch_DO.set("Presence", "STATUS", stat);
          ResourcesUtil.getInstance().getPersistenceRemote().update(ch_DO);
        } else {
          System.out.println("Status in presence table is......" + stat);
          // No presence row was found, so one is built with the user ID and status and added
          // through the same DataObject.
          Row ch_row = new Row("Presence");
          ch_row.set("USER_ID", userID);
          ch_row.set("STATUS", stat);
          ch_DO.addRow(ch_row);
          ResourcesUtil.getInstance().getPersistenceRemote().add(ch_DO);
        }
        out.write('\n');
        out.write('\n');
        out.write('\n');
        out.write('\n');
      }
      // Escape the parameter before it is written into a script literal
      String fromCustomerJs = request.getParameter("fromCustomer");
      // The replacements must run in this order. Backslashes are doubled first so that the
      // backslashes added before quotes are not doubled again; for example, a'b\ becomes a\'b\\.
      // The < becomes \x3C so that a </script> inside the value does not end the script element.
      if (fromCustomerJs != null) {
        fromCustomerJs = fromCustomerJs.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("<", "\\x3C");
      }
      // Signed-in sessions whose loginChk does not match "true" and whose fromCustomer is not
      // customerportal get the loadHomepage call. Every other case, including the customerportal
      // value, takes the else branch and writes the login-information script.
      if (session.getAttribute("userID") != null && session.getAttribute("departmentIDSCP") != null
          && session.getAttribute("loginChk") != "true"
          && !"customerportal".equals(request.getParameter("fromCustomer"))) {
        out.write(" \t\t<script>loadHomepage(\"");
        out.print(fromCustomerJs);
        out.write("\");</script>\n");
      } else {
        out.write('\t');
        out.write('\t');
        out.write('\n');
        out.write('\n');
        out.write('\n');
        // Reads the login name again from the credential, stores it with loginChk set to "false",
        // and passes it with the escaped parameter to getLoginInformation. The hidden field gives
        // that script the localized permission message.
        Credential cred = AuthenticationUtil.getUserCredential();
        String loginName = cred.getLoginName();
        session.setAttribute("loginName", loginName);
        session.setAttribute("loginChk", "false");
        out.write("\n<input type=\"hidden\" id=\"supportrepPermissionchk\" value=\"");
        out.print(bnd.getString("sdp.admin.supportrep.login.permission"));
        out.write("\">\n<script>\ngetLoginInformation('");
        out.print(loginName);
        out.write('\'');
        out.write(',');
        out.write('\'');
        out.print(fromCustomerJs);
        out.write("');\n</script>\n");
        out.write('\n');
      }
      // Local handles to the two helpers. They are used many times below in place of repeated
      // getInstance calls.
      SDAuthorizationUtil sdAuthUtil = SDAuthorizationUtil.getInstance();
      ServiceDeskUtil sdeskUtil = ServiceDeskUtil.getInstance();
      // isFirstLogin is a session string. When it is exactly "true", both the tab strip and the
      // add-new button are left out.
      String isFirstLogin = (String) session.getAttribute("isFirstLogin");
      String tabName = (String) request.getAttribute("tabName");
      Long accountID = (Long) session.getAttribute("accountID");
      // Controls whether requesters see the OnLineTechnician tab in the strip. Only the exact
      // string "true" shows it.
      String View_Tab = sdeskUtil.getGlobalConfigValue("RequesterFeatures", "RequesterPeople");
      sdeskUtil.getDepartmentID(request);
      // Department role names for the user. The list may be null, and the licence guard, search
      // box and add-new button each check for that.
      List userRolesArray = (List) request.getSession().getAttribute("departmentRoleName");
      boolean module = sdeskUtil.isModuleEnabled("SelfServicePortal");
      // tabName must be set as a request attribute by the code that forwarded here. Without it the
      // page writes a plain message after the head it has already sent and stops.
      if (tabName == null) {
        out.println("This page cannot be displayed as the tabName is not set");
        return;
      }
      // With the portal disabled, a requester needs an authorized page or the sales role
      if (!sdAuthUtil.checkIfAuthorizedPage(request)
          && (userRolesArray == null || !userRolesArray.contains("SCPSalesRep")) && "Requester".equals(utype)
          && !module) {
        // Reached only by requesters without the SCPSalesRep role, on a page that fails the
        // authorization check, while the portal module is off. Technicians go on to the next
        // check.
        out.println("<h1>Your license does not allow you to view this page<h1><br><br> <h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
        return;
      }
      // Outside all-units mode every user needs page authorization. In all-units mode this check
      // is skipped.
      if (!"true".equals(allBUMode) && !sdAuthUtil.checkIfAuthorizedPage(request)) {
        out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
        return;
      }
      Long loggedInId = sdeskUtil.getLoggedInUserID(request);
      // Maps tab label to URL. The LinkedHashMap keeps insertion order, which is the order of both
      // the tab strip and the footer links.
      LinkedHashMap tabProperty = new LinkedHashMap();
      // All-units mode shows just two tabs, dashboards and requests, both pointing at the
      // cross-unit views.
      if ("true".equals(allBUMode)) {
        tabProperty.put(bnd.getString("sdp.header.dashboards"), "AllBUDashBoard.do");
        tabProperty.put(bnd.getString("sdp.header.requests"), "AllBUWOListView.do");
      } else {
        // Unit-specific tabs are used when there are any. Otherwise the user's default tabs are
        // copied in, but only when the disabled-tab map is empty, and Home is appended either way.
        // For example, with no unit tabs and three default tabs the map ends with four entries,
        // Home last. If disabled entries exist, the map holds only Home.
        tabProperty = sdeskUtil.getBUSpecificTabs(request, loggedInId);
        if (tabProperty.isEmpty()) {
          LinkedHashMap disMapCheck = sdeskUtil.getDisableTabs(loggedInId, request);
          if (disMapCheck.isEmpty()) {
            // The default tabs enter tabProperty in the TreeMap's key order. That order then
            // becomes the on-screen order.
            TreeMap defaultTabMap = SDAuthorizationUtil.getInstance().showTabsForUser(request);
            Set set = defaultTabMap.entrySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
              Map.Entry entry = (Map.Entry) it.next();
              String tab = (String) entry.getKey();
              String tabUrl = (String) entry.getValue();
              tabProperty.put(tab, tabUrl);
            }
          }
          tabProperty.put(bnd.getString("sdp.header.home"), "HomePage.do");
        }
      }
      // UserDefined selects the uploaded custom logo at a fixed size. Any other value, null
      // included, shows the stock header logo.
      String logo = sdeskUtil.showLogo("SetHeadLogo", "HeadLogo");
      // Hidden fields for the client scripts: the session user ID, the current tab name and the
      // user type.
      out.write("\n<input type='hidden' name=\"loggedUserID\" value=\"");
      out.print(session.getAttribute("userID"));
      out.write("\"/>\n<input type='hidden' name=\"tabName\" id=\"tabName\" value=\"");
      out.print(tabName);
      out.write("\"/>\n<input type='hidden'  id=\"user_Type\" value=\"");
      out.print(utype);
      out.write("\"/>\n<script>signedIn();\n//This function is included to reload the page when a user is trying to login from customer portal..its a Temporary Fix..will be taken up later\n</script>\n");
      out.write("\n<div id=\"req_tab_txt\" class=\"hide\">");
      out.print(bnd.getString("sdp.header.requests"));
      out.write("</div>\n<div id=\"acc_tab_txt\" class=\"hide\">");
      out.print(bnd.getString("sdp.header.accounts"));
      out.write("</div>\n<div id=\"con_tab_txt\" class=\"hide\">");
      out.print(bnd.getString("sdp.header.requester"));
      out.write("</div>\n\n    <div id=\"SUBCAT_DIV\" style=\"display:none\"> </div>\n\t<div id=\"ITEM_DIV\" style=\"display:none\"> </div>\n    ");
      out.write("\n <!-- Alex: The following div was not working if added in Viewuserdetails.jsp. May be issue with showUrlInDialog-->\n <div id=\"sdp.inventory.wsRtPanel.userDetails\" class=\"hide\">");
      out.print(bnd.getString("sdp.inventory.wsRtPanel.userDetails"));
      out.write("</div>\n <table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n   <tr>\n     <td valign=\"top\" height=\"80\" id=\"MainHeader\">\n \t   <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" height=\"80\">\n \t\t<tr><td valign=\"top\"> \n \t\t  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n \t\t\t<tr>\n \t\t\t  <td nowrap=\"nowrap\" width=\"170\" valign=\"middle\" height=\"50\">\n");
      if ("UserDefined".equals(logo)) {
        out.write("\t\t\t\t<img src=\"/custom/customimages/Custom_HeadLogo.gif\" width=\"190\" height=\"30\" hspace=\"5\" vspace=\"5\" border=\"0\">\n");
      } else {
        out.write("\t\t\t\t<img src=\"/images/scp-header-logo.png\" border=\"0\" >\n");
      }
      out.write("\t\t\t  </td>\n \t\t\t  <td valign=\"middle\" nowrap=\"nowrap\">\n  \t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t  <tr>\n");
      // Whether business units are on decides if the department name cell is filled. The active
      // department map is also stored as ALLDEPTS and used again to build the switch menu further
      // down.
      boolean isdeptHeaserEnabled = sdeskUtil.isBusinessUnitEnabled();
      LinkedHashMap showDepartments = sdeskUtil.getActiveDepartmentForUser(request);
      request.setAttribute("ALLDEPTS", showDepartments);
      // A requester with no active departments is logged out on the client through preLogout. A
      // null map skips this check.
      if (showDepartments != null && showDepartments.size() < 1 && "Requester".equals(utype)) {
        out.write("\t\t\t\t<script>preLogout();</script>\n");
      }
      if (isdeptHeaserEnabled) {
        String itemStr1 = session.getAttribute("departmentNameSCP").toString();
        // When the session's current department name is not among the active departments, the
        // first active department becomes current. The user's department row is updated and the
        // session ID and name are replaced. For example, if the session says Sales and the map is
        // {12=Support, 15=Field}, the current department becomes 12, Support.
        if (!showDepartments.containsValue(itemStr1)) {
          Set set = showDepartments.keySet();
          Iterator itr = set.iterator();
          if (itr.hasNext()) {
            Long deptID = (Long) itr.next();
            itemStr1 = showDepartments.get(deptID).toString();
            if (session.getAttribute("departmentIDSCP") != deptID) {
              DBUtilities.getInstance().updateColumnStatus("User_Department", "DEPARTMENTID", deptID,
                  new Criteria(new Column("User_Department", "USERID"), loggedInId, 0));
              session.setAttribute("departmentIDSCP", deptID);
              session.setAttribute("departmentNameSCP", itemStr1);
            }
          }
        }
        // In all-units mode the label shows the all-departments string, whatever the current unit
        // is.
        if ("true".equals(allBUMode)) {
          itemStr1 = bnd.getString("sdp.admin..departmentsettings.departments.all");
        }
        // A shortened form, limited by the 30 passed here, is shown in the cell. The full name
        // goes into the title tooltip.
        String viewDisp1 = StringUtil.getInstance().getUnHTMLTrimmedString(itemStr1, 30);
        // Only with more than one department does the name become clickable, with a drop arrow
        // that opens the SwitchDeptDrop menu built later.
        if (showDepartments.size() > 1) {
          out.write("\t\t\t\t\t<td class=\"TechDeptHeader\" nowrap=\"nowrap\" title=\"");
          out.print(itemStr1);
          out.write("\"><span id=\"gobalDeptName\"  style=\"float:left;\" onClick=\"showHeaderBUMenuInDialog('gobalDeptName','SwitchDeptDrop','DropDownBuDiv');\">");
          out.print(viewDisp1);
          out.write("</span></td>\n\t\t\t\t\t<td><a href=\"javascript:void(0);\" onClick=\"showHeaderBUMenuInDialog('gobalDeptName','SwitchDeptDrop','DropDownBuDiv');\" class=\"SwitchDeptArrow\">\n\t\t\t\t\t  <img src=\"images/spacer.gif\" width=\"12\" height=\"6\" border=\"0\"></a></td>\n");
        } else {
          out.write("\t\t\t\t\t<td class=\"TechDeptHeader\" nowrap=\"nowrap\" title=\"");
          out.print(itemStr1);
          out.write("\"><span id=\"gobalDeptName\"  style=\"float:left;\">");
          out.print(viewDisp1);
          out.write("</span></td>\n");
        }
      } else {
        out.write("\t\t\t\t\t<td class=\"TechDeptHeader\" nowrap=\"nowrap\" >&nbsp;</td>\n");
      }
      // These two hidden fields feed the changeBUTab focus handler: the all-units flag as printed,
      // and the current department ID from the session.
      out.write("\t\t\t\t  </tr>\n\t\t\t\t</table>\n\t\t\t  </td>\n                          <input type='hidden' id=\"isAllBuMode\" value=\"");
      out.print(request.getAttribute("ALLBUMODE"));
      out.write("\"/>\n\t\t\t<input type='hidden' id=\"preDeptId\" value=\"");
      out.print(session.getAttribute("departmentIDSCP"));
      out.write("\"/>\n ");
      // The advert flag and the units flag are read once and reused in the advert link, the advert
      // popup contents and the second header row.
      boolean isHeaderAdvertise = sdeskUtil.isBusinessUnitAdvertiseEnabled();
      boolean isAdminTabHeaderEnabled = sdeskUtil.isBusinessUnitEnabled();
      out.write("\t\t\t  <td align=\"right\" valign=\"middle\" nowrap=\"nowrap\" >\n \t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"topHeaderLinks\">\n              \t  <tr>\n\t\t\t\t<td width=\"50%\">&nbsp;</td>\t\n");
      // Set only for global admins on non-demo, non-rebranded builds whose licence user and
      // company match a fixed set of sample names. It turns off the licence reminder and shows the
      // invalid-licence row instead.
      boolean isShokieLicense = false;
      if (!SDDataManager.getInstance().isDemoBuild() && sdAuthUtil.isUserPermitted(request, "GlobalAdmin")) {
        Wield wie = Wield.getInstance();
        // The licence type letter. R and T drive the two reminder branches below; any other letter
        // shows no reminder.
        String lType = wie.getUserType();
        if (!SDDataManager.getInstance().isRebranded()) {
          String licenseCompanyName = wie.getCompanyName();
          String licenseUserName = wie.getUserName();
          // The user name must equal one fixed value and the company one of three, all compared
          // case-insensitively. Both conditions must hold.
          if (licenseUserName.equalsIgnoreCase("Sample Licensee") && (licenseCompanyName.equalsIgnoreCase("Example Vendor")
              || licenseCompanyName.equalsIgnoreCase("Sample Licensee")
              || licenseCompanyName.equalsIgnoreCase("Sample Team"))) {
            isShokieLicense = true;
          }
        }
        Long userID = (Long) request.getSession().getAttribute("userID");
        // isShown decides for this user ID whether the reminder is due. A sample licence never
        // shows it, whatever isShown returns.
        boolean isallow = LicenseReminderUtil.getInstance().isShown(userID);
        if (isallow && !isShokieLicense) {
          Hashtable ht = LicenseReminderUtil.getInstance().getDetails();
          // The details table must hold Integer values under LicenseDate and days. The reminder
          // appears when days is below LicenseDate; for example, days 12 against 30 shows the
          // alert with 12, while days 40 shows nothing for type R.
          Integer LSD = (Integer) ht.get("LicenseDate");
          Integer d = (Integer) ht.get("days");
          if (lType.equals("R") && d.intValue() < LSD.intValue()) {
            out.write("\t\t\t\t\t<td align=\"right\" nowrap=\"nowrap\" style=\"padding:0px 5px 0px 5px;\" ><span class=\"whiteText\">");
            out.print(bnd.getString("sdp.home.licensealert"));
            out.write("&nbsp;<b>");
            out.print(d);
            out.write("</b> ");
            out.print(bnd.getString("sdp.home.days"));
            out.write("</span></td>\n\t\t\t\t\t<td>&nbsp;</td>\t\n");
          } else if (lType.equals("T")) {
            if (d.intValue() < LSD.intValue()) {
              out.write("\t\t\t\t\t<td align=\"right\" nowrap=\"nowrap\" style=\"padding:0px 5px 0px 5px;\" ><span class=\"whiteText\">");
              out.print(bnd.getString("sdp.home.licensealert.eval"));
              out.write("&nbsp;<b>");
              out.print(d);
              out.write("</b> ");
              out.print(bnd.getString("sdp.home.days"));
              out.write("</span></td>\n\t\t\t\t\t<td align=\"right\" nowrap=\"nowrap\" style=\"padding-right:10px;\" > \n\t\t\t\t\t  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" style= \"cursor:pointer;\"><tr>\n\t\t\t\t\t\t<td><img src=\"images/spacer.gif\" class=\"getquote-btn-left\" width=\"5\" height=\"16\"></td>\n\t\t\t\t\t\t<td height=\"16\" valign=\"top\" background=\"images/getquote-btn-center.png\" nowrap=\"nowrap\" style=\"padding:0px 5px 0px 5px; background-repeat:repeat-x;\"><a target='GetQuote' href=\"http://www.vendor.example/products/support-center/get-quote.html?did=");
              out.print(didNunber);
              out.write("\" class=\"linkgrey\" title='");
              out.print(bnd.getString("sdp.home.license.getquote.title"));
              out.write("' style=\"font-size:10px;\"><b>");
              out.print(bnd.getString("sdp.license.getquote"));
              out.write("</b></a></td>\n\t\t\t\t\t\t<td><img src=\"images/spacer.gif\" class=\"getquote-btn-right\" width=\"5\" height=\"16\"></td>\n\t\t\t\t\t  </tr></table>\n\t\t\t\t\t</td>\n\t\t\t\t\t<td align=\"right\" nowrap=\"nowrap\" style=\"padding-right:22px;\" >\n\t\t\t\t\t  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" style= \"cursor:pointer;\"><tr>\n\t\t\t\t\t\t<td><img src=\"images/spacer.gif\" class=\"getquote-btn-left\" width=\"5\" height=\"16\"></td>\n\t\t\t\t\t\t<td background=\"images/getquote-btn-center.png\" valign=\"top\" nowrap=\"nowrap\" style=\"padding:0px 5px 0px 5px; background-repeat:repeat-x;\"><a target='Purchase' href=\"https://store.vendor.example/support-center/store.html?did=");
              out.print(didNunber);
              out.write("\" class=\"linkgrey\" title='");
              out.print(bnd.getString("sdp.home.license.purchase.title"));
              out.write("' style=\"font-size:10px;\"><b>");
              out.print(bnd.getString("sdp.header.purchase"));
              out.write("</b></a></td>\n\t\t\t\t\t\t<td><img src=\"images/spacer.gif\" class=\"getquote-btn-right\" width=\"5\" height=\"16\"></td>\n\t\t\t\t\t  </tr></table>\n\t\t\t\t\t</td>\n");
            } else {
              out.write("\t\t\t\t\t<td align=\"right\" nowrap=\"nowrap\" style=\"padding-right:10px;\" > \n\t\t\t\t\t  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" style= \"cursor:pointer;\"><tr>\n\t\t\t\t\t\t<td><img src=\"images/spacer.gif\" class=\"getquote-btn-left\" width=\"5\" height=\"16\"></td>  \n\t\t\t\t\t\t<td background=\"images/getquote-btn-center.png\" nowrap=\"nowrap\" valign=\"top\" style=\"padding:0px 5px 0px 5px; background-repeat:repeat-x;\"><a target='GetQuote' href=\"http://www.vendor.example/products/support-center/get-quote.html?did=");
              out.print(didNunber);
              out.write("\" class=\"linkgrey\" title='");
              out.print(bnd.getString("sdp.home.license.getquote.title"));
              out.write("' style=\"font-size:10px;\"><b>");
              out.print(bnd.getString("sdp.license.getquote"));
              out.write("</b></a></td>\n\t\t\t\t\t\t<td><img src=\"images/spacer.gif\" class=\"getquote-btn-right\" width=\"5\" height=\"16\"></td>\n\t\t\t\t\t  </tr></table>\n\t\t\t\t\t</td>\n\t\t\t\t\t<td class=\"topstrip-hdr-tm noborderimp\" width=\"2\"><img src=\"images/spacer.gif\" class=\"topstrip-hdr-sptr\" width=\"1\" height=\"14\"></td>\n\t\t\t\t\t<td align=\"right\" nowrap=\"nowrap\" style=\"padding-right:22px;\" >\n\t\t\t\t\t  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" style= \"cursor:pointer;\"><tr>\n\t\t\t\t\t\t<td><img src=\"images/spacer.gif\" class=\"getquote-btn-left\" width=\"5\" height=\"16\"></td>\n\t\t\t\t\t\t<td background=\"images/getquote-btn-center.png\" valign=\"top\" nowrap=\"nowrap\" style=\"padding:0px 5px 0px 5px; background-repeat:repeat-x;\"><a target='Purchase' href=\"https://store.vendor.example/support-center/store.html?did=");
              out.print(didNunber);
              out.write("\" class=\"linkgrey\" title='");
              out.print(bnd.getString("sdp.home.license.purchase.title"));
              out.write("' style=\"font-size:10px;\"><b>");
              out.print(bnd.getString("sdp.header.purchase"));
              out.write("</b></a></td>\n\t\t\t\t\t\t<td><img src=\"images/spacer.gif\" class=\"getquote-btn-right\" width=\"5\" height=\"16\"></td>\n\t\t\t\t\t  </tr></table>\n\t\t\t\t\t</td>\n");
            }
          }
        }
      }
      // The unit advert link and popup need a non-demo build, global admin, the Department module
      // and the advert flag. Clicking the link opens the createbu div through
      // showHeaderMenuInDialog.
      if (!SDDataManager.getInstance().isDemoBuild() && sdAuthUtil.isUserPermitted(request, "GlobalAdmin")
          && sdeskUtil.isModuleEnabled("Department") && isHeaderAdvertise) {
        out.write("\t\t\t\t\t<td class=\"topHeaderLinks\" id=\"createbuLnk\"  align=\"right\" nowrap=\"nowrap\" style=\"padding:0px 5px 0px 5px;\" ><span  onClick=\"showHeaderMenuInDialog('createbuLnk','createbu')\">\n\t\t\t\t\t  <a href=\"javascript:void(0)\">");
        out.print(bnd.getString("sdp.admin.leftpanel.helpdesk.department"));
        out.write("</a></span>\n\t\t\t\t\t  \t\t\t\t\t\t<!-- BU Advertise div start-->\n   <div class=\"hide\" id=\"createbu\"> \n\t <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t   <tr>\n \t\t <td>\n \t\t   <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"HeaderDropDownTable DropDownSingleTD createbulink\">\n \t\t  \t <tr><td nowrap=\"nowrap\" class=\"SwitchAnotherDept bbot\" valign=\"middle\"> \n\t\t\t   <div style=\"color:#006699; font-size:14px; font-weight:bold;\">");
        out.print(bnd.getString("sdp.admin.leftpanel.helpdesk.department"));
        out.write("</div>\n\t\t\t </td></tr> \n\t\t\t <tr class=\"DropHeaderCellBg\"> \n\t\t\t   <td class=\"lastDrTD\" style=\"line-height:18px; padding:10px 10px 15px 15px;\">\n");
        // With units already on, the popup names the default unit and offers Close. With units
        // off, it links to product information and offers Try now and Try later. Don't show is
        // offered in both cases.
        if (isAdminTabHeaderEnabled) {
          Long defaultBUID = ServiceDeskUtil.getInstance().getDefaultDepartmentID();
          String defaultBU = ServiceDeskUtil.getInstance().getDepartmentName(defaultBUID);
          out.write("\n\t\t\t\t <p>");
          // The tag lifecycle used throughout: take a handler from its pool, set the page context,
          // parent and attributes, run the start and end methods, return at once if the end gives
          // SKIP_PAGE (5), then give the handler back with reuse.
          MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
          _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
          _jspx_th_bean_message_0.setParent(null);
          _jspx_th_bean_message_0.setKey("sdp.advertise.bu.feature.header.msg3");
          // The default unit's name fills argument 0 of the advert message key.
          _jspx_th_bean_message_0.setArg0(defaultBU);
          _jspx_th_bean_message_0.doStartTag();
          if (_jspx_th_bean_message_0.doEndTag() == 5) {
            return;
          }
          _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_0);
          out.write("</p><br/>\n\t\t\t\t <p>");
          // The fixed advert messages are written by helper methods. A true result means the page
          // is to be skipped, so the request ends here.
          if (_jspx_meth_bean_message_1(_jspx_page_context))
            return;
          out.write("</p><br/>\n                                 <p>");
          if (_jspx_meth_bean_message_2(_jspx_page_context))
            return;
          out.write("</p>\n");
        } else {
          out.write("\t\t\t\t <p>");
          out.print(bnd.getString("sdp.advertise.bu.feature.header.msg1"));
          out.write(" <a href=\"http://www.vendor.example/products/support-center/business-units.html?did=");
          out.print(didNunber);
          out.write("\" target=\"_blank\" style=\"color:blue; text-decoration:underline; display:inline;\">");
          out.print(bnd.getString("sdp.accounts.dropdown.moreavailable"));
          out.write("</a></p><br/>\n\t\t\t\t <p>");
          out.print(bnd.getString("sdp.advertise.bu.feature.header.foreg.msg"));
          out.write("</p>\n");
        }
        out.write(" \t\t\t\t <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"center\"><tr><td align=\"left\"><br/>\n\t\t\t\t   <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" ><tr>\n");
        if (isAdminTabHeaderEnabled) {
          out.write("\n\t\t\t\t\t <td class=\"pm0 cp\"><img src=\"images/spacer.gif\" class=\"trynow-button-left\" onClick=\"advertiseBU('TryLater')\"></td>\n\t\t\t\t\t <td class=\"trynow-button-center\"   onClick=\"advertiseBU('TryLater')\" nowrap=\"nowrap\">");
          out.print(bnd.getString("sdp.tasks.globle.Close"));
          out.write("</td>\n\t\t\t\t\t <td align=\"left\" class=\"pm0 cp\"><img src=\"images/spacer.gif\" class=\"trynow-button-right\" onClick=\"advertiseBU('TryLater')\"></td>\n\t\t\t\t\t <td>&nbsp;</td>\n");
        } else {
          out.write("\t\t\t\t\t <td class=\"pm0 cp\"><img src=\"images/spacer.gif\" class=\"trynow-button-left\" onClick=\"advertiseBU('TryNow')\"></td>\n\t\t\t\t\t <td class=\"trynow-button-center normalbold\"  valign=\"top\" onClick=\"advertiseBU('TryNow')\" nowrap=\"nowrap\">");
          out.print(bnd.getString("sdp.advertise.bu.feature.header.trynow"));
          out.write("</td>\n\t\t\t\t\t <td align=\"left\" class=\"pm0 cp\"><img src=\"images/spacer.gif\" class=\"trynow-button-right\" onClick=\"advertiseBU('TryNow')\"></td>\n\t\t\t\t\t <td>&nbsp;</td>\n\t\t\t\t\t <td class=\"pm0 cp\"><img src=\"images/spacer.gif\" class=\"trynow-button-left\" onClick=\"advertiseBU('TryLater')\"></td>\n\t\t\t\t\t <td  class=\"trynow-button-center\" valign=\"top\" onClick=\"advertiseBU('TryLater')\" nowrap=\"nowrap\">");
          out.print(bnd.getString("sdp.advertise.bu.feature.header.trylater"));
          out.write("</td>\n\t\t\t\t\t <td align=\"left\" class=\"pm0 cp\"><img src=\"images/spacer.gif\" class=\"trynow-button-right\" onClick=\"advertiseBU('TryLater')\"></td>\n\t\t\t\t\t <td>&nbsp;</td>\n");
        }
        out.write("\t\t\t\t\t <td><img src=\"images/spacer.gif\" class=\"trynow-button-left\" onClick=\"advertiseBU('DontShow')\"></td>\n\t\t\t\t\t <td  class=\"trynow-button-center\" valign=\"top\" onClick=\"advertiseBU('DontShow')\" nowrap=\"nowrap\">");
        out.print(bnd.getString("sdp.advertise.bu.feature.header.dontshow"));
        out.write("</td>\n\t\t\t\t\t <td align=\"left\" class=\"pm0 cp\"><img src=\"images/spacer.gif\" class=\"trynow-button-right\" onClick=\"advertiseBU('DontShow')\"></td>\n\t\t\t\t   </tr></table>\n\t\t\t\t </td></tr></table>\n\t\t\t   </td>\n\t\t\t </tr> \n\t\t   </table>\n\t\t </td>\n\t\t <td class=\"DropLeftShadow\">&nbsp;</td>\n\t   </tr> \n\t   <tr><td class=\"DropBottomShadow\"></td>\n\t\t <td class=\"DropDownCShadow\">&nbsp;</td>\n\t   </tr>\n\t </table>\n   </div>\t\t\t\t\t<!-- BU Advertise div ends -->\n\t\t\t\t\t</td>\n\t\t\t\t\t<td class=\"topHeaderLinks\" id=\"createbuLnk1\" align=\"right\" nowrap=\"nowrap\" style=\"padding-right:22px;\" >\n\t\t\t\t\t  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" style= \"cursor:pointer;\" onClick=\"showHeaderMenuInDialog('createbuLnk','createbu')\"><tr>\n\t\t\t\t\t\t<td><img src=\"images/Admin-bu-try-left.gif\" width=\"3\" height=\"15\"></td>\n\t\t\t\t\t\t<td background=\"images/Admin-bu-try-center.gif\" style=\"padding:0px 3px 0px 3px; color:#ffffff; font-size:10px; background-repeat:repeat-x;\" valign=\"top\">\n");
        // The small button label matches the popup: getting started when units are off, disable
        // when they are on.
        if (!isAdminTabHeaderEnabled) {
          out.write("\t\t\t\t\t\t  ");
          out.print(bnd.getString("sdp.advertise.bu.feature.header.getting.started"));
          out.write('\n');
        } else {
          out.write("\t\t\t\t\t\t  ");
          out.print(bnd.getString("sdp.advertise.bu.feature.header.disable"));
          out.write('\n');
        }
        out.write("\t\t\t\t\t\t</td>\n\t\t\t\t\t\t<td><img src=\"images/Admin-bu-try-right.gif\" width=\"3\" height=\"15\"></td>\n\t\t\t\t\t  </tr></table>\n\t\t\t\t\t</td>\n");
      }
      if (session.getAttribute("userType") != null) {
        // The support link needs both the technician type and the ViewSupportLink permission. The
        // help menu link after it is shown for any user type.
        if ("Technician".equals((String) session.getAttribute("userType"))
            && SDAuthorizationUtil.getInstance().isUserPermitted(request, "ViewSupportLink")) {
          out.write("\t\t\t\t\t<td align=\"center\" nowrap=\"nowrap\" ><a href=\"/Support.do\" >");
          out.print(bnd2.getString("sdp.header.support"));
          out.write("&nbsp;</a></td>\n\t\t\t\t\t<td width=\"16\" align=\"center\" nowrap=\"nowrap\" class=\"fontgray\">|</td>        \n\t\t\t");
        }
        out.write("       \n               \t\t<td align=\"center\" nowrap=\"nowrap\" id=\"ProductHelpTD\"><a href=\"javascript:void(0)\" onClick=\"showHeaderMenuInDialog('ProductHelpTD','ProductHelp')\" >");
        out.print(bnd2.getString("sdp.header.help"));
        out.write("&nbsp;<img src=\"images/spacer.gif\" class=\"scp-HTR-Darrow\" width=\"6\" height=\"3\" align=\"absmiddle\" border=\"0\" ></a></td>\n\t\t\t\t\t<td width=\"16\" align=\"center\" nowrap=\"nowrap\" class=\"fontgray\">|</td>\n");
      }
      // Non-demo builds open the language preferences window. Demo builds instead offer a
      // change-password window for the session's account ID.
      if (!SDDataManager.getInstance().isDemoBuild()) {
        out.write("\t\t\t\t\t<td align=\"center\" nowrap><a href=\"javascript:NewWindow('Language.do','preferences','800','650','yes','center')\" class=\"FontBlack\">");
        out.print(bnd2.getString("sdp.header.Preferences"));
        out.write("</a></td>\n");
      } else {
        out.write("\t\t\t\t\t<td align=\"center\" nowrap><a href=\"javascript:NewWindow('changePwd.do?accountID=");
        out.print(session.getAttribute("accountID"));
        out.write("','changepassword','400','300','yes','center')\" class=\"FontBlack\">");
        if (_jspx_meth_bean_message_3(_jspx_page_context))
          return;
        out.write("</a></td>\n");
      }
      out.write("\t\t\t\t\t<td width=\"16\" align=\"center\" nowrap=\"nowrap\" class=\"fontgray\">|</td>\n");
      // Technicians get the presence toggle. The stored presence state picks which of the two icon
      // tables is visible on load, through swapLayer.
      if (session.getAttribute("userType") != null
          && "Technician".equals((String) session.getAttribute("userType"))) {
        boolean presStat = sdeskUtil.getPresenceState((Long) session.getAttribute("userID"));
        out.write("\t\t\t\t\t<td id=\"RepOnOffLine\" onClick=\"showHeaderMenuInDialog('RepOnOffLine','OnlineAvailability');\" width=\"16\">\n\t\t\t\t\t  <table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" border=\"0\" id=\"States_On\"><tr>\n\t\t\t\t\t\t<td><img src=\"images/spacer.gif\" class=\"online\" width=\"1\" height=\"1\" border=\"0\"></td>\n\t\t\t\t\t  </tr></table>\n\t\t\t\t\t  <table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" border=\"0\" id=\"States_Off\" ><tr>\n\t\t\t\t\t\t<td><img src=\"images/spacer.gif\" class=\"offline\" width=\"1\" height=\"1\" border=\"0\"></td>\n\t\t\t\t\t  </tr></table>\n\t\t\t\t\t</td>\n\t\t\t\t\t<td width=\"6\" class=\"cursourPointer\" onClick=\"showHeaderMenuInDialog('RepOnOffLine','OnlineAvailability');\"><img src=\"images/spacer.gif\" class=\"scp-HTR-Darrow\" width=\"6\" height=\"3\" border=\"0\" hspace=\"2\" style=\"margin-top:3px;\"  ></td>\n");
        if (presStat) {
          out.write("\t\t\t\t\t\t<script>swapLayer('States_On','States_Off');</script>\n");
        } else {
          out.write("\t\t\t\t\t\t<script>swapLayer('States_Off','States_On');</script>\n");
        }
      }
      // The login name comes from the session. Both the bootstrap and the login-information branch
      // above set it.
      out.write("\t\t\t\t\t<td nowrap=\"nowrap\" ><span class=\"logTxt\">&nbsp;");
      out.print(session.getAttribute("loginName"));
      out.write("</span>&nbsp;(<a href=\"javascript:preLogout()\">");
      out.print(bnd2.getString("sdp.header.logout"));
      out.write("</a>)</td>\n                  </tr>\n\t\t\t\t  <tr>\n");
      // The second header row: the sample-licence message spans 16 columns, advert-enabled admins
      // get an empty 16-column cell, and everyone else gets a 10-column cell.
      if (isShokieLicense) {
        out.write("\n\t\t\t\t<td align=\"left\" nowrap=\"nowrap\" height=\"25\" colspan=\"16\">\n\t\t\t\t\t<span class=\"whiteText fl mr10 \">  ");
        out.print(bnd.getString("scp.license.invalid.error.message"));
        out.write("</span>\n\t\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"cursor:pointer;\">\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td><img width=\"5\" height=\"16\" src=\"images/spacer.gif\" class=\"getquote-btn-left\"></td>\n\t\t\t\t\t\t\t<td valign=\"top\" nowrap=\"nowrap\" height=\"16\" background=\"images/getquote-btn-center.png\" style=\"padding:0px 5px 0px 5px; background-repeat:repeat-x;\">");
        // Same lifecycle as the advert message, with the did number as argument 0 of the contact
        // link text.
        MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
        _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_4.setParent(null);
        _jspx_th_bean_message_4.setKey("scp.license.invalid.contact.link");
        _jspx_th_bean_message_4.setArg0(didNunber);
        _jspx_th_bean_message_4.doStartTag();
        if (_jspx_th_bean_message_4.doEndTag() == 5) {
          return;
        }
        _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_4);
        out.write("</td>\n\t\t\t\t\t\t\t<td><img width=\"5\" height=\"16\" src=\"images/spacer.gif\" class=\"getquote-btn-right\"></td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\t\t\n\t\t\t");
      } else if (!SDDataManager.getInstance().isDemoBuild() && sdAuthUtil.isUserPermitted(request, "GlobalAdmin")
          && isHeaderAdvertise) {
        out.write("\t\t\t\t\t<td colspan=\"16\" align=\"right\" height=\"25\" class=\"normalbold\">\n");
      } else {
        out.write("\t\t\t\t\t<td colspan=\"10\" align=\"right\" height=\"25\" class=\"normalbold\">\n");
      }
      out.write("\t\t\t\t\t</td>\n\t\t\t\t  </tr>\n            \t</table>\n \t\t\t  </td>\n \t\t\t</tr>\n\t\t  </table>\n\t\t</td></tr>\n \t\t<tr><td valign=\"bottom\">\t\t<!-- Tab Menu Begin-->\n\t\t  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" id=\"TabMenu\">\n\t\t\t<tr>\n\t\t\t  <td class=\"MenuTabSec\" nowrap=\"nowrap\" valign=\"bottom\"> \n\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t\t  <tr><td valign=\"bottom\">\n\t\t\t\t\t<table class=\"curveTab\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n");
      // The tab strip is drawn only when the session's isFirstLogin is absent or not "true".
      if ((isFirstLogin == null) || (!(isFirstLogin.equals("true")))) {

        boolean isFirstTab = true;
        boolean isLastTab = false;
        LinkedHashMap visibleTabs = new LinkedHashMap();
        LinkedHashMap moreTabs = new LinkedHashMap();
        String PAGETYPE = "OTHER";
        Set splitTabSet = tabProperty.entrySet();
        Iterator it = splitTabSet.iterator();
        // Counting starts at 1, so the less-than-9 test admits exactly eight entries. For example,
        // 12 tabs give 8 visible, 1 last tab and 3 in the more menu, while exactly 9 tabs leave
        // moreTabs empty.
        Long noOfTabs = 1L;
        String lastTab = "";
        String lastTabUrl = "";
        // The first eight tabs are shown, the ninth is the last tab and the rest go to the more menu
        while (it.hasNext()) {
          Map.Entry entry = (Map.Entry) it.next();
          String tabN = (String) entry.getKey();
          String tabUrl = (String) entry.getValue();
          if (noOfTabs < 9L) {
            visibleTabs.put(tabN, tabUrl);
          } else if (noOfTabs == 9L) {
            lastTab = tabN;
            lastTabUrl = tabUrl;
          } else {
            moreTabs.put(tabN, tabUrl);
          }
          noOfTabs++;
        }
        Set tabSet = visibleTabs.entrySet();
        Iterator tabIt = tabSet.iterator();
        while (tabIt.hasNext()) {
          Map.Entry entry = (Map.Entry) tabIt.next();
          if (!tabIt.hasNext()) {
            isLastTab = true;
          }
          String tabN = (String) entry.getKey();
          String tabUrl = (String) entry.getValue();
          // PAGETYPE becomes HOME only when the current tab has a HomePage URL and the request's
          // viewType is TechSupport. swapLayerInOut reads it from the hidden PageType field and
          // reloads the tech-support home view after a presence change.
          if (tabN.equals(tabName) && tabUrl != null && tabUrl.contains("HomePage")) {
            String HomeViewType = (String) request.getAttribute("viewType");
            if (HomeViewType != null && HomeViewType.equals("TechSupport")) {
              PAGETYPE = "HOME";
            }
          }

          // The current tab gets the selectedTab style and no hover handlers. Every other tab gets
          // hover handlers keyed by its name, which is also its element id.
          if (tabN.equals(tabName)) {

            // For requesters, OnLineTechnician tabs are drawn only when View_Tab is "true".
            // continue skips the generic markup in both outcomes.
            if (tabUrl != null && tabUrl.contains("OnLineTechnician") && "Requester".equals(utype)) {
              if ("true".equals(View_Tab)) {
                out.write("\t\t\t\t\t  <td class=\"selectedTab\"><table cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tbody><tr>\n\t\t\t\t\t    <td class=\"HM_header_curve_cnt\" nowrap=\"nowrap\">\n\t\t\t\t\t      <div class=\"HM_header_curve\"><b class=\"HMhBox\">\n\t\t\t\t\t        <b class=\"HMhb2 HMcolor\"></b><b class=\"HMhb3 HMcolor\"></b>\n\t\t\t\t\t        <b class=\"HMhb4 HMcolor\"></b></b>\n\t\t\t\t\t\t\t<div class=\"HMheader_content HMcolor\">\n\t\t\t\t\t\t\t  <a href=\"");
                out.print(tabUrl);
                out.write('"');
                out.write('>');
                out.print(tabN);
                out.write("</a>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t  </div>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t  </tr></tbody></table></td> \n");
              }
              continue;
            }
            out.write("\t\t\t\t\t  <td class=\"selectedTab\"><table cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tbody><tr>\n\t\t\t\t\t\t<td class=\"HM_header_curve_cnt\" nowrap=\"nowrap\">\n\t\t\t\t\t\t  <div class=\"HM_header_curve\"><b class=\"HMhBox\">\n\t\t\t\t\t\t    <b class=\"HMhb2 HMcolor\"></b>\n\t\t\t\t\t\t    <b class=\"HMhb3 HMcolor\"></b><b class=\"HMhb4 HMcolor\"></b></b>\n\t\t\t\t\t\t    <div class=\"HMheader_content HMcolor\">\n\t\t\t\t\t\t      <a href=\"");
            out.print(tabUrl);
            out.write('"');
            out.write('>');
            out.print(tabN);
            out.write("</a>\n\t\t\t\t\t\t    </div>\n\t\t\t\t\t\t  </div>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t  </tr></tbody></table></td> \n");
          } else {

            // The same requester rule for a tab that is not the current one. When shown, its label
            // is written twice, the second time inside the lmenu div.
            if (tabUrl != null && tabUrl.contains("OnLineTechnician") && "Requester".equals(utype)) {
              if ("true".equals(View_Tab)) {
                out.write("\n\t\t\t\t\t  <td class=\"\" onMouseOver=\"javascript:HMenuOver('");
                out.print(tabN);
                out.write("');\" id=\"");
                out.print(tabN);
                out.write("\" onMouseOut=\"javascript:HMenuOut('");
                out.print(tabN);
                out.write("');\">\n\t\t\t\t\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tbody><tr><td class=\"HM_header_curve_cnt\" nowrap=\"nowrap\">\n\t\t\t\t\t\t  <div class=\"HM_header_curve\">\n\t\t\t\t\t\t\t<b class=\"HMhBox\"><b class=\"HMhb2 HMcolor\"></b>\n\t\t\t\t\t\t\t<b class=\"HMhb3 HMcolor\"></b>\n\t\t\t\t\t\t\t<b class=\"HMhb4 HMcolor\"></b></b>\n\t\t\t\t\t\t\t<div class=\"HMheader_content HMcolor\">\n\t\t\t\t\t\t\t  <a href=\"");
                out.print(tabUrl);
                out.write('"');
                out.write(' ');
                out.write('>');
                out.print(tabN);
                out.write("</a>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t<div id=\"lmenu\" class=\"HMheader_content HMcolor\">\n\t\t\t\t\t\t\t  <a href=\"");
                out.print(tabUrl);
                out.write('"');
                out.write('>');
                out.print(tabN);
                out.write("</a>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t  </div>\n\t\t\t\t\t\t</td></tr></tbody></table>\n\t\t\t\t\t  </td> \n");
              }

              continue;
            }
            out.write("\t\t\t\t\t  <td class=\"\" onMouseOver=\"javascript:HMenuOver('");
            out.print(tabN);
            out.write("');\" id=\"");
            out.print(tabN);
            out.write("\" onMouseOut=\"javascript:HMenuOut('");
            out.print(tabN);
            out.write("');\">\n\t\t\t\t\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tbody><tr><td class=\"HM_header_curve_cnt\" nowrap=\"nowrap\">\n\t\t\t\t\t\t  <div class=\"HM_header_curve\">\n\t\t\t\t\t\t\t<b class=\"HMhBox\">\n\t\t\t\t\t\t\t  <b class=\"HMhb2 HMcolor\"></b>\n\t\t\t\t\t\t\t  <b class=\"HMhb3 HMcolor\"></b>\n\t\t\t\t\t\t\t  <b class=\"HMhb4 HMcolor\"></b>\n\t\t\t\t\t\t\t</b>\n\t\t\t\t\t\t\t<div class=\"HMheader_content HMcolor\">\n\t\t\t\t\t\t\t  <a href=\"");
            out.print(tabUrl);
            out.write('"');
            out.write(' ');
            out.write('>');
            out.print(tabN);
            out.write("</a>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t  </div>\n\t\t\t\t\t\t</td></tr></tbody></table>\n\t\t\t\t\t  </td> \n");
          }
        }

        // The pinned last-tab cell appears when there are more than eight tabs; with exactly nine,
        // moreTabs is empty but the size test still passes. Its hover handlers read lastTabId,
        // which clicks in the more menu rewrite.
        if (!moreTabs.isEmpty() || tabProperty.size() > 8) {
          out.write("\t\t\t\t \t  <td class=\"\" onMouseOver=\"javascript:MOverNOut(jQuery('#lastTabId').val(),'");
          out.print(tabName);
          out.write("','over');\" id=\"lastTab\" onMouseOut=\"javascript:MOverNOut(jQuery('#lastTabId').val(),'");
          out.print(tabName);
          out.write("','out');\">\n\t\t\t\t\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tbody><tr><td class=\"HM_header_curve_cnt\" nowrap=\"nowrap\">\n\t\t\t\t\t\t  <div class=\"HM_header_curve\">\n\t\t\t\t\t\t\t<b class=\"HMhBox\">\n\t\t\t\t\t\t\t  <b class=\"HMhb2 HMcolor\"></b>\n\t\t\t\t\t\t\t  <b class=\"HMhb3 HMcolor\"></b>\n\t\t\t\t\t\t\t  <b class=\"HMhb4 HMcolor\"></b>\n\t\t\t\t\t\t\t</b>\n\t\t\t\t\t\t\t<div class=\"HMheader_content HMcolor\" id=\"lamenu\">\n\t\t\t\t\t\t\t  <a href=\"");
          out.print(lastTabUrl);
          out.write('"');
          out.write('>');
          out.print(lastTab);
          out.write("</a>\n\t\t\t\t\t\t\t  <input type=\"hidden\" id=\"lastTabId\" value=\"");
          out.print(lastTab);
          out.write("\"/>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t  </div>\n\t\t\t\t\t\t</td></tr></tbody></table>\n\t\t\t\t\t  </td>\n");
        }

        // The more menu sits behind a drop-arrow cell. Clicking an entry swaps it into the lamenu
        // slot and stores its name in lastTabId, so the pinned slot shows the latest choice.
        if (!moreTabs.isEmpty()) {
          out.write(" \t\t\t\t\t  <td class=\"\" onClick=\"ShowHideDivInDialog('moretabs','moretabsdiv',false,0,0)\" onMouseOver=\"javascript:HMenuOver('moretabs');\" id=\"moretabs\" onMouseOut=\"javascript:HMenuOut('moretabs');\">  \n\t\t\t\t\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tbody><tr><td class=\"HM_header_curve_cnt\" nowrap=\"nowrap\">\n\t\t\t\t\t\t  <div class=\"HM_header_curve\">\n\t\t\t\t\t\t\t<b class=\"HMhBox\">\n\t\t\t\t\t\t\t  <b class=\"HMhb2 HMcolor\"></b>\n\t\t\t\t\t\t\t  <b class=\"HMhb3 HMcolor\"></b>\n\t\t\t\t\t\t\t  <b class=\"HMhb4 HMcolor\"></b>\n\t\t\t\t\t\t\t</b>\n\t\t\t\t\t\t\t<div class=\"HMheader_content HMcolor\" id=\"lamenu\">\n\t\t\t\t\t\t\t <a>&#9660;</a> \n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t  </div>\n\t\t\t\t\t\t</td></tr></tbody></table> \n\t\t\t\t\t  \n\t\t\t\t\t\t  <div id=\"moretabsdiv\" style=\"display:none;\">\n\t\t\t\t\t\t    <div class=\"dropdownlistbotr DropHeaderCellBg\" style=\"min-width:100px;\">\n");
          Set moreTabSet = moreTabs.entrySet();
          Iterator moreTabIt = moreTabSet.iterator();
          while (moreTabIt.hasNext()) {
            Map.Entry entry = (Map.Entry) moreTabIt.next();
            String tabN = (String) entry.getKey();
            String tabUrl = (String) entry.getValue();
            out.write(" \t\t\t\t\t\t\t  <div id=\"");
            out.print(tabN);
            out.write("\" onClick=\"manageTab('lamenu','");
            out.print(tabN);
            out.write("');jQuery('#lastTabId').val('");
            out.print(tabN);
            out.write("');\">\n\t\t\t\t\t\t\t\t<a href=\"");
            out.print(tabUrl);
            out.write('"');
            out.write('>');
            out.print(tabN);
            out.write("</a>\n\t\t\t\t\t\t\t  </div>\n");
          }
          out.write("\t\t\t\t\t\t\t  <div class=\"clearboth\"></div>\n\t\t\t\t\t\t\t  <div id=\"orgtablink\" class=\"btopddd\"><a href=\"javascript:closeDialog();NewWindow('Language.do','organizeTab','800','650','yes','center')\" style=\"color:#006699;\"><img src=\"images/spacer.gif\" border=\"0\" class=\"scpicon84\" vspace=\"6\" alt=\"");
          // The organize-tabs link's alt text and label come from two helper methods. A true
          // result from either stops the page.
          if (_jspx_meth_bean_message_5(_jspx_page_context))
            return;
          out.write("\" align=\"absmiddle\" /> <nobr>");
          if (_jspx_meth_bean_message_6(_jspx_page_context))
            return;
          out.write("</nobr></a></div>\n\t\t\t\t\t\t    </div>\n\t\t\t\t\t  </td>\n");
        }

        out.write("\t\t\t\t\t<input type=\"hidden\" id=\"PageType\" value=\"");
        out.print(PAGETYPE);
        out.write('"');
        out.write('>');
        out.write('\n');
        // For each overflow tab a script compares the browser URL with that tab's URL. On a match,
        // the tab moves into the pinned slot and is marked selected. A second check in each script
        // marks the pinned slot when the URL holds the ninth tab's URL.
        Set hiddenTabSet = moreTabs.entrySet();
        Iterator hiddenTabIt = hiddenTabSet.iterator();
        while (hiddenTabIt.hasNext()) {
          Map.Entry entry = (Map.Entry) hiddenTabIt.next();
          String hiddenTabName = (String) entry.getKey();
          String hiddenTabUrl = (String) entry.getValue();
          out.write("\t\t\t\t\t\t<script type=\"text/javascript\">\n\t\t\t\t\t\tif(((location.href).indexOf('");
          out.print(hiddenTabUrl);
          out.write("')) !== -1) {\n\t\t\t\t\t\t\tmanageTab('lamenu','");
          out.print(hiddenTabName);
          out.write("');//No I18N\n\t\t\t\t\t\t\tjQuery('#lastTabId').val('");
          out.print(hiddenTabName);
          out.write("');//No I18N\n\t\t\t\t\t\t\tjQuery('#lastTab').addClass('selectedTab');//No I18N\n\t\t\t\t\t\t}\n\t\t\t\t\t\tif(((location.href).indexOf('");
          out.print(lastTabUrl);
          out.write("')) !== -1) {\t\t\t\t\n\t\t\t\t\t\t\tjQuery('#lastTab').addClass('selectedTab');//No I18N\n\t\t\t\t\t\t}\n\t\t\t\t\t\t</script>\n");
        }
        // Sends the browser to /HomePage.do when the current tab is in tabProperty but in none of
        // the visible, more or last groups.
        if ((tabProperty.containsKey(tabName)) && (!visibleTabs.containsKey(tabName) && !moreTabs.containsKey(tabName) && !lastTab.equals(tabName))) {
          out.write("\t\t\t\t\t\t\t<script>location.href=\"/HomePage.do\";//No I18N</script>\n");
        }
      }

      out.write("\t\t\t\t\t</tr>\n\t\t\t\t  </table>\t\t\t<!-- Div Based Rounded corder UI Ends--> \n\t\t\t\t</td>\n\t\t\t\t<td width=\"20\"><img src=\"images/spacer.gif\" width=\"20\" height=\"1\" border=\"0\"></td>\n");
      // The search box is for users whose department role list exists and lacks SCPSalesRep. A
      // null list hides it as well.
      List rolesHeader = (List) session.getAttribute("departmentRoleName");
      out.write("\t\t\t\t<td width=\"10\"><img src=\"images/spacer.gif\" width=\"10\" height=\"1\" border=\"0\"></td>\n");
      if (rolesHeader != null && (!rolesHeader.contains("SCPSalesRep"))) {
        out.write("\t\t\t\t\t\t\t\t\t<!-- Search Dropdown Box Starts-->\n\t\t\t\t\t");
        out.write("\n<script language=\"javascript\">\nfunction changeSearchOption(module)\n{\n\t\tif (module == 'All')\n\t\t{\n\t\t\tif(jQuery(\"#_DIALOG_CONTENT INPUT[name=searchAll][class=dummy][type='checkbox']\").is(':checked'))\n\t\t\t{\n\t\t\t\tjQuery(\"#_DIALOG_CONTENT INPUT[name=searchModule][class=dummy][type='checkbox']\").attr('checked',true);//No I18N\t\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tjQuery(\"#_DIALOG_CONTENT INPUT[name='searchModule'][class=dummy][type='checkbox']\").attr('checked',false);//No I18N\n\t\t\t}\n\t\t}\n\t\telse if(module != \"ArchivedRequest\")\n\t\t{\n\t\t\tif(!jQuery(\"#_DIALOG_CONTENT INPUT[name=searchModule][class=dummy][type='checkbox'][value=\"+module+\"]\").is(':checked'))\n\t\t\t{\n\t\t\t\tjQuery(\"#_DIALOG_CONTENT INPUT[name=searchAll][class=dummy][type='checkbox']\").attr('checked',false);//No I18N\t\t\n\t\t\t}\n\t\t}\n\n\t\tvar val = [];\n\t\tjQuery(\"#_DIALOG_CONTENT INPUT[name=searchModule]':checkbox:checked'\").each(function(i){ val[i] =  jQuery(this).val();\t});//No I18N\n\t\tdocument.SearchNForm.selectName.value = val;\n\t\t\n}\n\nfunction validateSearchValue()\n{\n\tvar searchText = SearchNForm.searchText.value;\n");
        out.write("\tif(isEmpty(document.SearchNForm.searchText.value))\n\t{\n\t\talert(\"");
        out.print(bnd2.getString("sdp.solutions.header.search.jserror"));
        out.write("\");\n\t\tdocument.SearchNForm.searchText.focus();\n\t\treturn false;\n\t}\n\tsearchText = searchText.trim();\n\tif(isEmpty(document.SearchNForm.selectName.value))\n\t{\n\t\talert(document.getElementById(\"emptyModuleMSG\").value);\n\t\treturn false;\n\t}\n\t\n\tSearchNForm.searchText.value = searchText;\n\treturn true;\t\t\t\n}\nfunction gotoAdvancedSearchUI()\n{\t\n\tvar hrefUrl = \"SearchN.do?action=advSearch\";\n\tvar isAllBuMode = $Val('isAllBuMode');\n\tif(isAllBuMode == 'true'){\n\t\threfUrl = \"SearchN.do?action=advSearch&from=allBU\";\n\t}\n\tlocation.href = hrefUrl;\n\n}\nfunction showModuleDisplayBox(box,source)\n{\n\tshowHeaderMenuInDialog(box,source);\n\t\n\tvar size = 0;\n\tjQuery(\"#_DIALOG_CONTENT INPUT[name=searchModule][class=dummy]\").each(function(i) { size++;\t});//No I18N\n\tvar modules = document.SearchNForm.selectName.value;\n\tvar myArray = modules.split(\",\");\n\tvar x = 0;\n\tif(myArray != null && myArray!= \"\" && myArray != \" \")\n\t{\n\t\tfor(var j=0;j<myArray.length;j++)\n\t\t{\n\t\t\tvar mod = myArray[j];\n\t\t\tjQuery(\"#_DIALOG_CONTENT INPUT[name=searchModule][type='checkbox'][value=\"+mod+\"]\").attr('checked',true);//No I18N\t\t\t\n");
        out.write("\t\t\tx++;\t\t\n\t\t}\n\t}\n\tif(size == x)\n\t{\n\t\tjQuery(\"#_DIALOG_CONTENT INPUT[name=searchAll][type='checkbox']\").attr('checked',true);//No I18N\n\t\tchangeSearchOption('All');\t\n\t}\n\telse\n\t{\n\t\tjQuery(\"#_DIALOG_CONTENT INPUT[name=searchAll][type='checkbox']\").attr('checked',false);//No I18N\t\n\t}\n\t\t\n}\n\n</script>\n");
        // All-units mode adds from=allBU to the action so the search runs across units. Advanced
        // search adds the same flag on the client.
        String form_Action = "SearchN.do?action=FromHeaderSearch";
        if ("true".equals(allBUMode)) {
          form_Action = "SearchN.do?action=FromHeaderSearch&from=allBU";
        }
        out.write('\n');
        // The search form body is written inside FormTag's loop. A start result of 0 (SKIP_BODY)
        // writes nothing, and the loop repeats only while doAfterBody returns 2 (EVAL_BODY_AGAIN).
        FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
        _jspx_th_html_form_0.setPageContext(_jspx_page_context);
        _jspx_th_html_form_0.setParent(null);
        _jspx_th_html_form_0.setAction(form_Action);
        int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
        if (_jspx_eval_html_form_0 != 0) {
          int evalDoAfterBody;
          do {
            out.write('\n');
            if (_jspx_meth_html_hidden_0(_jspx_th_html_form_0, _jspx_page_context))
              return;
            out.write("\n<td align=\"right\">  \n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" >\n<tr><td valign=\"bottom\">\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\"><tbody><tr><td class=\"HM_header_curve_cnt\"><a><div class=\"HM_header_curve\"><b class=\"HMhBox\"><b class=\"HMhb2 HMcolor\"></b><b class=\"HMhb3 HMcolor\"></b><b class=\"HMhb4 HMcolor\"></b></b>\n<div class=\"HMheader_content HMcolor\" style=\"display:block; padding-bottom:3px; \"> \n \n\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"center\" style=\"margin-left:1px; margin-top:-2px;\" id=\"SearchElementTD\">\n<tr>\t\n\n<td valign=\"bottom\" class=\"headerSrch paddingMarginZero\">\n    <div class=\"goReqId\" id=\"g_req\" style=\"display:none;\">\n    \t<div>\n    \t<a href=\"javascript:void(0)\" class=\"goReqIdtx\">");
            out.print(bnd2.getString("sdp.request.search.goto.requests"));
            out.write(" :</a>\n    \t<a href=\"#\" id=\"g_req_id\" class=\"linktxtblue normalbold\"></a>\n    \t</div>\n    \t<div>\n    \t<a href=\"javascript:void(0)\" class=\"goReqIdtx\">");
            out.print(bnd2.getString("scp.search.goto.tasks"));
            out.write(" :</a>\n    \t<a href=\"#\" id=\"g_task_id\" class=\"linktxtblue normalbold\"></a>\n    \t</div>\n    </div>\n        ");
            // In all-units mode the module picker icon is swapped for a plain icon with no click
            // handler, so the module set cannot be changed there.
            if (!"true".equals(allBUMode)) {
              out.write("\n                <img src=\"images/spacer.gif\" class=\"scpicon21 paddingMarginZero\" border=\"0\" id=\"searchicon\" align=\"absbottom\" onClick=\"showModuleDisplayBox('SearchElementTD','Searchelements')\" onmouseover=\"selectArowAlone('searchicon','scpicon22','scpicon21')\" onmouseout=\"selectArowAlone('searchicon','scpicon21','scpicon22')\"> \n        ");
            } else {
              out.write("\n                <img src=\"images/spacer.gif\" class=\"scpicon139 paddingMarginZero\" style=\"cursor: default;\" border=\"0\" id=\"searchicon\" align=\"absbottom\"> \n        ");
            }
            out.write("\n</td>\n<input type=\"hidden\" value=\"");
            out.print(bnd2.getString("sdp.header.requester"));
            out.write("\" id=\"requesterKey\">\n<td class=\"headerSrch paddingMarginZero\" style=\"margin:0px;\" valign=\"bottom\" align=\"left\">\n");
            if (_jspx_meth_html_text_0(_jspx_th_html_form_0, _jspx_page_context))
              return;
            out.write("\n\n</td>\n");
            // Technicians with ViewRequests get an extra mr7 margin on the Go button and the
            // advanced-search cell. The cell class is the same string in both cases.
            String advSearchClass = "headerSrch paddingMarginZero";
            String styleClass = "SearchGo";
            if (sdAuthUtil.isUserPermitted(request, "ViewRequests") && "Technician".equals(utype)) {
              advSearchClass = "headerSrch paddingMarginZero";
              styleClass = "SearchGo mr7";
            }
            out.write("\n<td valign=\"middle\" class=\"");
            out.print(advSearchClass);
            out.write("\" style=\"float:left;\">");
            SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(SubmitTag.class);
            _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
            _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
            _jspx_th_html_submit_0.setProperty("submitbutton");
            _jspx_th_html_submit_0.setStyleClass(styleClass);
            // validateSearchValue rejects empty search text and an empty module list, using the
            // hidden message fields written after the form.
            _jspx_th_html_submit_0.setOnclick("return validateSearchValue()");
            _jspx_th_html_submit_0.setTitleKey("sdp.leftpanel.search.go");
            int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
            // Body handling follows the tag API. A start result of 1 (EVAL_BODY_INCLUDE) writes
            // the body straight to out. Any other non-zero value buffers it in a pushed body, and
            // out is restored by popBody after the loop. Later writes would be lost if the pop
            // were skipped.
            if (_jspx_eval_html_submit_0 != 0) {
              if (_jspx_eval_html_submit_0 != 1) {
                out = _jspx_page_context.pushBody();
                _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
                _jspx_th_html_submit_0.doInitBody();
              }
              int evalDoAfterBody1;
              do {
                out.print(bnd2.getString("sdp.leftpanel.search.go"));
                evalDoAfterBody1 = _jspx_th_html_submit_0.doAfterBody();
              } while (evalDoAfterBody1 == 2);
              if (_jspx_eval_html_submit_0 != 1) {
                out = _jspx_page_context.popBody();
              }
            }
            if (_jspx_th_html_submit_0.doEndTag() == 5) {
              return;
            }
            _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_submit_0);
            out.write("\n</td>\n");
            if (sdAuthUtil.isUserPermitted(request, "ViewRequests") && "Technician".equals(utype)) {
              out.write("\n <td valign=\"middle\"  class=\"headerSrch paddingMarginZero \" id=\"advancedSearchUI\"><span class=\"hdrSrchbl\"></span><img src=\"images/spacer.gif\" title=\"");
              out.print(bnd.getString("scp.search.request.advancedsearch"));
              out.write("\" alt=\"");
              out.print(bnd.getString("scp.search.request.advancedsearch"));
              out.write("\" class=\"scpicon177\" bofer=\"0\" /></td> \n");
            }
            out.write("\n</tr>\n</table> \n \n\n</div> </td></tr></tbody></table> \n \n</td></tr></table>\n\n</td>\n\n");
            evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          } while (evalDoAfterBody == 2);
        }
        if (_jspx_th_html_form_0.doEndTag() == 5) {
          return;
        }
        _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
        out.write("\n<input type=\"hidden\" id=\"emptyModuleMSG\" value=\"");
        out.print(bnd.getString("sdp.header.search.module.emptymsg"));
        out.write("\"/>\n<input type=\"hidden\" id=\"emptySearchMSG\" value=\"");
        out.print(bnd.getString("sdp.solutions.header.search.jserror"));
        // Binds the advanced-search cell to gotoAdvancedSearchUI. Typing a number in the search
        // box shows quick links to the request and the task with that ID.
        out.write("\"/>\n\n<script>\njQuery(\"#advancedSearchUI\").bind(\"click\", function(e) { //No I18N\n\t\tgotoAdvancedSearchUI();\n});\njQuery('#searchText').attr('autocomplete','off').bind('keyup', function(e){//No I18N\n    var s_text = jQuery(this).val().trim(), g_div = jQuery('#g_req');\n    if(isNumeric(s_text))\n    {\n        g_div.show().find('#g_req_id').text('#'+s_text).attr('href','/WorkOrder.do?woMode=viewWO&woID='+s_text).end().find('#g_task_id').text('#'+s_text).attr('href','/Activity.do?action=viewTask&activityId='+s_text);//No I18N\n    }else{\n    \tg_div.hide();\n    }\n});\n\n</script>\n\n\n");
        out.write('\n');
        out.write('\n');
        out.write('\n');
      }

      out.write("\t\t\t\t\t\t\t\t\t<!-- Search Dropdown Box Ends-->\n\t\t\t\t</td>\n\t\t\t  </tr>\n\t\t\t</table>\t\t\t\t<!-- Tab Menu Ends--> \n\t\t  </td></tr>\n \t\t</table>\n\t  </td></tr>\n\t</table>\n  </td>\n  </tr> \n  <tr><td class=\"tabBase\" background=\"/images/spacer.gif\" width=\"2\" height=\"4\"></td></tr>\n  <tr>\t\t\t\t\t\t\t\t\t<!-- New Header grey Tab UI Begin-->\n\t<td class=\"tab-header\" align=\"right\" valign=\"middle\">\n\t  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"right\" >\n\t\t<tr>\n                     ");
      // Technicians with the technician-space feature get the notification bell. It comes with
      // hidden localized templates that the client fills into the list, and a ready handler that
      // binds the click and fetches the count.
      if ("Technician".equals(utype) && TechnicianSpaceUtil.getInstance().isTSEnabled()) {
        out.write("\n<td id=\"notifTd\">\n    <div class=\"ntbubble\" style=\"display: none;\" id=\"notifCount\"></div> \n    <div style=\"display: none;\" class=\"notifydiv\" id=\"notifList\">\n        <span class=\"notimdivArrow\"><img src=\"images/spacer.gif\" class=\"scpicon153\" border=\"0\" /></span>\n        <div class=\"notimdiv\">\n            <div class=\"notihdr\">\n            <span class=\"fl notihdrTxt\">");
        out.print(bnd.getString("sdp.common.notifications"));
        out.write("</span>\n            <span class=\"fr mt5 mr10\"><img src=\"images/spacer.gif\" border=\"0\" class=\"scpicon113\" title=\"");
        out.print(bnd.getString("sdp.common.close"));
        out.write("\" alt=\"");
        out.print(bnd.getString("sdp.common.close"));
        out.write("\" onClick=\"ShowHide('notifList')\"/></span>\n            <span class=\"fr mr10\" onClick=\"clearNotificationList();\"><a class=\"blacktxt fsize12 linknoul\" href=\"javascript:void(0);\">");
        out.print(bnd.getString("scp.technicianspance.notifications.clear"));
        out.write("</a></span>\n            </div>\n            <div class=\"hide\" id=\"sdp.notification.request.assign\">");
        out.print(bnd.getString("sdp.notification.request.assign"));
        out.write("</div>\n            <div class=\"hide\" id=\"sdp.notification.task.assign\">");
        out.print(bnd.getString("sdp.notification.task.assign"));
        out.write("</div>\n            <div class=\"hide\" id=\"sdp.notification.request.reply\">");
        out.print(bnd.getString("sdp.notification.request.reply"));
        out.write("</div>\n            <div class=\"hide\" id=\"sdp.notification.request.approval\">");
        out.print(bnd.getString("sdp.notification.request.approval"));
        out.write("</div>\n            <div class=\"hide\" id=\"sdp.notification.request.notesadd\">");
        out.print(bnd.getString("sdp.notification.request.notesadd"));
        out.write("</div>\n            <div class=\"hide\" id=\"sdp.notification.request.approved\">");
        out.print(bnd.getString("sdp.notification.request.approved"));
        out.write("</div>\n            <div class=\"hide\" id=\"sdp.notification.request.rejected\">");
        out.print(bnd.getString("sdp.notification.request.rejected"));
        out.write("</div>\n            <div class=\"hide\" id=\"sdp.common.nonotifications\">");
        out.print(bnd.getString("sdp.common.nonotifications"));
        out.write("</div>\n            \n            <div class=\"notifyInnCnt\" id=\"notifyList\" >\n            </div>\n        </div>\n    </div>\n    \n    <div id=\"notifyContent\" style=\"display: none;\">\n        <div class=\"notireq-assign\"> \n                    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n                        <tr>\n                            <td width=\"48\" align=\"center\" valign=\"top\"><img src=\"images/spacer.gif\" id=\"notifImg\" border=\"0\"/></td>\n                            <td align=\"left\">\n                                <a href=\"javascript:void(0)\" id=\"notifTxt\">&nbsp;</a> \n                                <div class=\"notify-time\">&nbsp;</div> </td>\n                        </tr>\n                    </table> \n\n        </div>\n    </div>\n    <img src=\"images/spacer.gif\" class=\"scpicon187\" style=\"z-index:2;\" border=\"0\" title=\"");
        out.print(bnd.getString("sdp.common.notifications"));
        out.write("\"> \n</td>\n<td width=\"30\"><img src=\"images/spacer.gif\" border=\"0\"></td>\n\n<script type=\"text/javascript\">\n        jQuery(document).ready(function() {\n            jQuery(\"#notifTd\").bind(\"click\", function() { //No I18N\n                invokeNotificationList();\n            });\n            getDynamicNotificationCount();\n        });\n</script>\n");
      }
      out.write("\n\t\t\t\t\t ");
      // All-units mode inserts a wide blank cell in place of the buttons that are hidden in that
      // mode.
      if ("true".equals(allBUMode)) {
        out.write("\n\t\t\t\t\t <td width=\"265\">&nbsp;</td>\n\t\t\t\t\t ");
      }
      out.write(' ');
      out.write('\n');
      // Add-new links permitted for this user, keyed by type. The map size decides whether an Add
      // New button is drawn, and its entries fill the addnewelements menu further down.
      TreeMap newLinkProp = sdAuthUtil.showLinksForUser(request);
      int linkPropsize = newLinkProp.size();
      // Hidden during a first login and in all-units mode. Technicians get the drop-down button,
      // requesters with the SDGuest role get a direct new-request button, and other users get
      // nothing here.
      if ((isFirstLogin == null || !isFirstLogin.equals("true")) && !"true".equals(allBUMode)) {
        System.out.println("treemap newLinkProp " + newLinkProp + " " + linkPropsize);
        if (linkPropsize > 0) {
          if ("Technician".equals((String) session.getAttribute("userType"))) {
            out.write("\t\t  <td nowrap=\"nowrap\"  onClick=\"showHeaderMenuInDialog('AddElementTD','addnewelements');\">\n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" id=\"AddElementTD\" class=\"butn-tpalign\" >\n\t\t\t  <tr>\n\t\t  \t\t<td class=\"tab-btn-left\"><img src=\"images/spacer.gif\" width=\"5\" height=\"20\" border=\"0\" /></td>\n\t\t\t\t<td class=\"fsize10 greyTxt tab-btn-center\"><div style=\"float:left;\" class=\"fsize10 greyTxt\">\n\t\t\t\t  <img src=\"images/spacer.gif\" class=\"tab-btn-addicon\"  width=\"11\" height=\"10\" vspace=\"2\" border=\"0\"/> <a href=\"javascript:void(0);\" style=\"line-height:18px; padding:0px 4px 0px 4px;\" >");
            out.print(bnd2.getString("sdp.common.addnew"));
            out.write("...</a>  \n\t\t  \t\t</div></td>\n\t\t  \t\t<td class=\"tab-downarr-icon\"><img src=\"images/spacer.gif\" width=\"23\" height=\"20\" border=\"0\" /></td>\n\t\t\t  </tr>\n\t\t\t</table>\n\t\t  </td>\n");
          } else if (("Requester".equals((String) session.getAttribute("userType"))) && (rolesHeader != null) && (rolesHeader.contains("SDGuest"))) {
            out.write("\t\t  <td class=\"MenuQuickAdd\"  align=\"center\" nowrap=\"nowrap\" onclick=\"javascript:window.open('WorkOrder.do','_parent');\">\n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t  <tr>\n\t\t\t\t<td class=\"tab-btn-left\"><img src=\"images/spacer.gif\" width=\"5\" height=\"20\" border=\"0\" /></td>\n\t\t\t\t<td class=\"fsize10 greyTxt tab-btn-center\" nowrap=\"nowrap\" width=\"100%\"><div style=\"float:left;\" class=\"fsize10 greyTxt\">\n\t\t\t\t  <img src=\"images/spacer.gif\" class=\"tab-btn-addicon\"  width=\"11\" height=\"10\" border=\"0\" /><a href=\"javascript:window.open('WorkOrder.do','_parent');\" style=\"line-height:19px; padding:0px 4px 0px 4px;\" >&nbsp;");
            out.print(bnd2.getString("sdp.header.addNewRequest"));
            out.write("</a> \n\t\t\t\t</div></td>\n\t\t\t\t<td class=\"tab-btn-right\" width=\"5\"><img src=\"images/spacer.gif\" width=\"5\" height=\"20\" border=\"0\" /></td>\n\t\t\t  </tr>\n\t\t\t</table>\n\t\t  </td>\n");
          }
        }
      }
      // The iterator is created here but walked only when the add-new menu is written below. The
      // map is not changed in between.
      Set set22 = newLinkProp.entrySet();
      Iterator it22 = set22.iterator();
      int linkCount = 0;
      // The log-a-call button needs the technician type and the CreateRequests permission, outside
      // all-units mode.
      if ("Technician".equals(utype) && sdAuthUtil.isUserPermitted(request, "CreateRequests")
          && !"true".equals(allBUMode)) {
        out.write("\t\t  <td class=\"paddingLeftTen\">\n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"butn-tpalign\">\n\t\t\t  <tr>\n\t\t\t\t<td class=\"tab-btn-left\"><img src=\"images/spacer.gif\" width=\"5\" height=\"20\" border=\"0\" /></td>\n\t\t\t\t<td class=\"fsize10 greyTxt tab-btn-center\"><a href=\"/WorkOrder.do?woMode=quickCreate\"><img src=\"images/spacer.gif\" class=\"tab-logacall-icon\" width=\"12\" height=\"13\"  border=\"0\" align=\"absmiddle\" />");
        out.print(bnd2.getString("sdp.common.search.logacall"));
        out.write("</a></td>\n\t\t\t\t<td class=\"tab-btn-right\"><img src=\"images/spacer.gif\" width=\"5\" height=\"20\" border=\"0\" /></td>\n\t\t\t  </tr>\n\t\t\t</table>\n\t\t  </td>\n");
      }
      String ShowTask = sdeskUtil.showTask();
      // Reminders show for technicians, or for any user when showTask returns "true", but never in
      // all-units mode. The parentheses group the two user conditions before the mode test.
      if (((utype != null) && (utype.equalsIgnoreCase("Technician")) || ("true".equals(ShowTask))) && (!"true".equals(allBUMode))) {
        out.write("\t\t  <td class=\"paddingLeftTen\" id=\"Reminder\">\n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"butn-tpalign\">\n\t\t\t  <tr>\n\t\t\t\t<td class=\"tab-btn-left\"><img src=\"images/spacer.gif\" width=\"5\" height=\"20\" border=\"0\" /></td>\n\t\t\t\t<td class=\"fsize10 greyTxt tab-btn-center\"><a href=\"javascript:void(0);\" onClick=\"displayReminders('Reminder');\"><img src=\"images/spacer.gif\" class=\"tab-reminder-icon\" width=\"16\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t<td class=\"tab-btn-right\"><img src=\"images/spacer.gif\" width=\"5\" height=\"20\" border=\"0\" /></td>\n\t\t\t  </tr>\n\t\t\t</table>\n\t\t  </td>\n");
      }
      // Read now and used later to load this user's saved search modules.
      Long user_id1 = (Long) session.getAttribute("userID");
      out.write("\t\t \n\t\t<td>&nbsp;&nbsp;</td></tr>\n\t  </table>\n\t</td>\n  </tr>\t\t\t\t\t\t<!-- New Header grey Tab UI Ends-->\n</table>\t\t\t\t\t<!-- Header Begin-->\n <div>\t\t\t\t\t\t<!-- Right Side Links Ends --> \n   <div class=\"hide\" id=\"SwitchDeptDrop\" style=\"position:absolute;\">\n\t <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t   <tr>\n\t     <td>\n\t       <div class=\"DropDownBuDiv\" id=\"DropDownBuDiv\">\n\t\t\t <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" style=\"border:none; padding:0px; margin:0px;\"> \n\t\t\t   <tr><td nowrap=\"nowrap\" colspan=\"2\" class=\"SwitchAnotherDept\">");
      out.print(bnd2.getString("sdp.admin.view.department.settings.switchto"));
      out.write("</td></tr>\n \t\t\t   <tr class=\"DropHeaderCellBg\"  > \t\t\t\n");

      // More than ten departments are shown in two columns
      int depSize = (showDepartments != null) ? showDepartments.size() : 0;
      // rowNo is the number of items per column. Up to ten departments stay in one column, and
      // more are split in two with the odd one going to the first. For example, 13 gives 13/2 = 6
      // plus 1 = 7, so columns of 7 and 6.
      int rowNo = depSize;
      if (depSize > 10) {
        rowNo = depSize / 2;
        if ((depSize % 2) == 1)
          rowNo++;
      }
      if (isdeptHeaserEnabled && (showDepartments != null) && depSize > 0) {
        Set set = showDepartments.keySet();
        Iterator itr = set.iterator();
        int depCount = 0;
        int isAllBUadded = 0;

        while (itr.hasNext()) {
          depCount++;
          Long deptID = (Long) itr.next();
          String itemStr = showDepartments.get(deptID).toString();
          String viewDisp = StringUtil.getInstance().getUnHTMLTrimmedString(itemStr, 25);

          // A column opens when depCount modulo rowNo is 1 and closes when it is 0. With rowNo 7,
          // columns open at items 1 and 8, and the first closes at item 7.
          if (depCount % rowNo == 1) {
            out.write("\t\t\t\t <td width=\"200\"  nowrap=\"nowrap\" valign=\"top\"><ul class=\"DropDownDeptUL\">");
          }
          out.write("\t\t\t\t <nobr><li onclick=\"switchDepartment('");
          out.print(deptID);
          out.write('\'');
          out.write(',');
          out.write('\'');
          // Each entry passes the department ID and the current tab name to switchDepartment, so
          // the switch can return to the same tab.
          out.print(request.getAttribute("tabName"));
          out.write("');\" title=\"");
          out.print(itemStr);
          out.write("\" ><a class=\"DropDownBuList\" href=\"javascript:void(0);\">");
          out.print(viewDisp);
          out.write("</a></li></nobr>\n");
          if (depCount % rowNo == 0) {
            // For technicians, the first column that closes after at least two items also gets an
            // All departments link to the cross-unit list. isAllBUadded makes sure it is added
            // only once.
            if ((session.getAttribute("userType").equals("Technician")) && (depCount >= 2) && (isAllBUadded == 0)) {
              isAllBUadded++;
              out.write("\t\t\t\t <nobr> <li title=\"");
              out.print(bnd.getString("sdp.admin..departmentsettings.departments.all"));
              out.write("\" ><a class=\"DropDownBuList\" href=\"AllBUWOListView.do\"><b>");
              out.print(bnd.getString("sdp.admin..departmentsettings.departments.all"));
              out.write("</b></a></li> </nobr> </ul></td>\n");
            } else {
              out.write("\n\t\t\t\t\t\t</ul></td>\n");
            }
          }
        }
      }

      out.write("\t\t\t   </tr>\t\n\t\t\t </table>\n\t\t   </div>\n\t\t </td>\n\t\t <td class=\"DropLeftShadow\">&nbsp;</td>\n\t   </tr> \n\t   <tr><td class=\"DropBottomShadow\"></td>\n\t\t <td class=\"DropDownCShadow\">&nbsp;</td>\n\t   </tr>\n\t </table>\n   </div><!-- Add New Dropdown box begin-->\n   <div class=\"hide\" id=\"addnewelements\"><table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n     <tr>\n \t   <td>\n\t\t <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"HeaderDropDownTable\" >\n");
      // Each add-new entry maps a type key to a URL. The key is written as the icon's CSS class,
      // and linkN is chosen by the branch chain, staying empty when no branch matches.
      while (it22.hasNext()) {
        linkCount++;
        Map.Entry entry2 = (Map.Entry) it22.next();
        String class1 = (String) entry2.getKey();
        String linkUrl = (String) entry2.getValue();
        String linkN = "";
        if (class1 == "Request") {
          linkN = bnd.getString("sdp.requests.viewrequest.tab1");
        } else if (class1 == "Reminder") {
          linkN = bnd.getString("sdp.home.reminder.reminder");
        } else if (class1 == "Task") {
          linkN = bnd.getString("sdp.header.addnew.newtask");
        } else if (class1 == "Event") {
          linkN = bnd.getString("sdp.events.event");
        } else if (class1 == "CannedReply") {
          linkN = bnd.getString("sdp.header.addnew.newcannedreply");
        } else if (class1 == "Solution") {
          linkN = bnd.getString("sdp.header.addnew.newsolution");
        } else if (class1 == "Contract") {
          linkN = bnd.getString("sdp.admin.roles.addrole.contract");
        } else if (class1 == "Account") {
          linkN = bnd.getString("sdp.admin.common.account");
        } else if (class1 == "Contact") {
          linkN = bnd.getString("sdp.inventory.wsDetails.reqHistory.requester");
        } else if (class1 == "Product") {
          linkN = bnd.getString("sdp.reports.custom.product");
        }
        out.write("\t\t   <tr class=\"DropHeaderCellBg\" onMouseOver=\"styleSwap(this, 'hover', 'DropHeaderCellBg', 'DropHeaderCellBghover');\" onMouseOut=\"styleSwap(this, 'normal', 'DropHeaderCellBg', 'DropHeaderCellBghover');\">\n\t\t\t <td class=\"lastDrTD\" width=\"25\" nowrap=\"nowrap\" valign=\"middle\"><span class=\"");
        out.print(class1);
        out.write("\">&nbsp;</span></td>\n\t\t\t <td class=\"lastDrTD\" nowrap=\"nowrap\"><a href=\"");
        out.print(linkUrl);
        out.write('"');
        out.write('>');
        out.print(linkN);
        out.write("</a></td>\n\t\t   </tr>\n");
      }
      out.write("\t\t </table>\n\t   </td>\n\t   <td class=\"DropLeftShadow\">&nbsp;</td>\n\t </tr> \n\t <tr><td class=\"DropBottomShadow\"></td>\n\t   <td><img src=\"/images/DropDownCShadow.png\" width=\"6\" height=\"6\" align=\"texttop\" border=\"0\"></td>\n\t </tr>\n   </table></div>\t\t\t<!-- Add New Dropdown Box Ends-->\n\t\t\t\t\t\t\t<!-- Search Dropdown box begin-->\n   <div class=\"hide\" id=\"Searchelements\">\n\t <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" ><tr>\n\t   <td>\n\t\t <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"HeaderDropDownTable\" >\n\t\t   ");
      // The search module check boxes, drawn only when userType is in the session. Each row
      // depends on its own permission, and changeSearchOption turns the checked values into
      // selectName.
      PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      _jspx_th_logic_present_0.setName("userType");
      _jspx_th_logic_present_0.setScope("session");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != 0) {
        int evalDoAfterBody;
        do {
          out.write('\n');
          String temp = (String) request.getAttribute("tabName");
          System.out.println(" searchModule " + temp);
          System.out.println(" locale &&&&& " + request.getLocale());
          out.write("\t\t\t <tr class=\"DropHeaderCellBg\" onMouseOver=\"styleSwap(this, 'hover', 'DropHeaderCellBg', 'DropHeaderCellBghover');\" onMouseOut=\"styleSwap(this, 'normal', 'DropHeaderCellBg', 'DropHeaderCellBghover');\">\n\t\t\t   <td class=\"lastDrTD\" onClick=\"changeSearchOption('All')\"><input class=\"dummy\" type=\"checkbox\" value = \"All\" name=\"searchAll\" id=\"searchAll\" ></td>\n\t\t\t   <td class=\"lastDrTD\" onClick=\"changeSearchOption('All')\"><a href=\"javascript:void(0);\">");
          out.print(bnd2.getString("sdp.requests.common.search.all"));
          out.write("</a></td>\n\t\t\t </tr>\t\n");
          if (sdAuthUtil.isUserPermitted(request, "ViewRequests")) {
            out.write("\t\t\t <tr class=\"DropHeaderCellBg\" onMouseOver=\"styleSwap(this, 'hover', 'DropHeaderCellBg', 'DropHeaderCellBghover');\" onMouseOut=\"styleSwap(this, 'normal', 'DropHeaderCellBg', 'DropHeaderCellBghover');\"> \n\t\t\t\t<td class=\"lastDrTD\" width=\"25\" onClick=\"changeSearchOption('Requests')\"><input class=\"dummy\" type=\"checkbox\" value = \"Request\" name=\"searchModule\"></td>\n\t\t\t\t<td class=\"lastDrTD\" onClick=\"changeSearchOption('Requests')\"><a href=\"javascript:void(0);\">");
            out.print(bnd2.getString("sdp.header.requests"));
            out.write("</a></td>\n\t\t\t </tr>\n");
          }
          // The enclosing present tag guarantees that userType exists in the session, so equals
          // can be called on it directly here.
          if (session.getAttribute("userType").equals("Technician")
              && sdAuthUtil.isUserPermitted(request, "ViewAccounts")) {
            out.write("\t \t\n\t\t\t <tr class=\"DropHeaderCellBg\" onMouseOver=\"styleSwap(this, 'hover', 'DropHeaderCellBg', 'DropHeaderCellBghover');\" onMouseOut=\"styleSwap(this, 'normal', 'DropHeaderCellBg', 'DropHeaderCellBghover');\">\n\t\t\t\t<td class=\"lastDrTD\" onClick=\"changeSearchOption('Accounts')\"><input class=\"dummy\" type=\"checkbox\" value = \"Account\" name=\"searchModule\"></td>\n\t\t\t\t<td class=\"lastDrTD\" onClick=\"changeSearchOption('Accounts')\"><a href=\"javascript:void(0);\">");
            out.print(bnd2.getString("sdp.header.accounts"));
            out.write("</a></td>\n\t\t\t </tr>\n\t\t\t <tr class=\"DropHeaderCellBg\" onMouseOver=\"styleSwap(this, 'hover', 'DropHeaderCellBg', 'DropHeaderCellBghover');\" onMouseOut=\"styleSwap(this, 'normal', 'DropHeaderCellBg', 'DropHeaderCellBghover');\">\n\t\t\t\t<td class=\"lastDrTD\" onClick=\"changeSearchOption('Contacts')\"><input class=\"dummy\" type=\"checkbox\" value = \"Contact\"  name=\"searchModule\"></td>\n\t\t\t\t<td class=\"lastDrTD\" onClick=\"changeSearchOption('Contacts')\"><a href=\"javascript:void(0);\">");
            out.print(bnd2.getString("sdp.header.requester"));
            out.write("</a></td>\n\t\t\t </tr>\n");
          }
          if (sdAuthUtil.isUserPermitted(request, "ViewSolutions")) {
            out.write("\t\t\t <tr class=\"DropHeaderCellBg\" onMouseOver=\"styleSwap(this, 'hover', 'DropHeaderCellBg', 'DropHeaderCellBghover');\" onMouseOut=\"styleSwap(this, 'normal', 'DropHeaderCellBg', 'DropHeaderCellBghover');\">\n\t\t\t\t<td class=\"lastDrTD\" onClick=\"changeSearchOption('Solutions')\"><input class=\"dummy\" type=\"checkbox\" value = \"Solution\" name=\"searchModule\"></td>\n\t\t\t\t<td class=\"lastDrTD\" onClick=\"changeSearchOption('Solutions')\"><a href=\"javascript:void(0);\">");
            out.print(bnd2.getString("sdp.header.solutions"));
            out.write("</a></td>\n\t\t\t </tr>\n");
          }
          if (sdAuthUtil.isUserPermitted(request, "ViewServiceContract")) {
            out.write("\t\t\t <tr class=\"DropHeaderCellBg\" onMouseOver=\"styleSwap(this, 'hover', 'DropHeaderCellBg', 'DropHeaderCellBghover');\" onMouseOut=\"styleSwap(this, 'normal', 'DropHeaderCellBg', 'DropHeaderCellBghover');\">\n\t\t\t\t<td class=\"lastDrTD\" onClick=\"changeSearchOption('Contracts')\"><input class=\"dummy\" type=\"checkbox\" value = \"Contract\" name=\"searchModule\"></td>\n\t\t\t\t<td class=\"lastDrTD\" onClick=\"changeSearchOption('Contracts')\"><a href=\"javascript:void(0);\">");
            out.print(bnd2.getString("sdp.header.contracts"));
            out.write("</a></td>\n\t\t\t </tr>\n\t\t\t\t");
          }
          if (sdAuthUtil.isUserPermitted(request, "GlobalAdmin")
              || sdAuthUtil.isUserPermitted(request, "DepartmentAdmin")) {
            out.write("\n\n\t\t\t\t<tr class=\"DropHeaderCellBg\" onMouseOver=\"styleSwap(this, 'hover', 'DropHeaderCellBg', 'DropHeaderCellBghover');\" onMouseOut=\"styleSwap(this, 'normal', 'DropHeaderCellBg', 'DropHeaderCellBghover');\"> \n\t\t\t\t<td class=\"lastDrTD\" width=\"25\" onClick=\"changeSearchOption('Product')\"><input class=\"dummy\" type=\"checkbox\" value = \"Product\" name=\"searchModule\"></td>\n\t\t\t\t<td class=\"lastDrTD\" nowrap=\"nowrap\" onClick=\"changeSearchOption('Product')\"><a href=\"javascript:void(0);\">");
            out.print(bnd2.getString("sdp.header.products"));
            out.write("</a></td>\n\t\t\t </tr>\n");
          }
          if (sdAuthUtil.isUserPermitted(request, "ViewRequests")) {
            out.write(" \t\t\n\t\t\t \n\t\t\t <tr class=\"DropHeaderCellBg\" onMouseOver=\"styleSwap(this, 'hover', 'DropHeaderCellBg', 'DropHeaderCellBghover');\" onMouseOut=\"styleSwap(this, 'normal', 'DropHeaderCellBg', 'DropHeaderCellBghover');\"> \n\t\t\t\t<td class=\"lastDrTD\" width=\"25\" onClick=\"changeSearchOption('ArchivedRequest')\"><input class=\"dummy\" type=\"checkbox\" value = \"ArchivedRequest\" name=\"searchModule\"></td>\n\t\t\t\t<td class=\"lastDrTD\" nowrap=\"nowrap\" onClick=\"changeSearchOption('ArchivedRequest')\"><a href=\"javascript:void(0);\">");
            out.print(bnd2.getString("sdp.archive.arcRequests"));
            out.write("</a></td>\n\t\t\t </tr>\n");
          }
          // The System Log row is written inside an HTML comment, so the browser does not show it.
          if (session.getAttribute("userType").equals("Technician")) {
            out.write("\n\t\t\t <!--tr class=\"DropHeaderCellBg\" onMouseOver=\"styleSwap(this, 'hover', 'DropHeaderCellBg', 'DropHeaderCellBghover');\" onMouseOut=\"styleSwap(this, 'normal', 'DropHeaderCellBg', 'DropHeaderCellBghover');\">\n\t\t\t\t<td class=\"lastDrTD\" onClick=\"changeSearchOption('System Log')\"><input class=\"dummy\" type=\"checkbox\" value = \"System Log\" name=\"searchModule\"></td>\n\t\t\t\t<td class=\"lastDrTD\" onClick=\"changeSearchOption('System Log')\"><a href=\"javascript:void(0);\">");
            out.print(bnd2.getString("sdp.header.systemlog"));
            out.write("</a></td>\n\t\t\t </tr-->\n");
          }
          out.write("\n\t\t   ");
          evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
        } while (evalDoAfterBody == 2);
      }
      if (_jspx_th_logic_present_0.doEndTag() == 5) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
      out.write(" \n\t\t </table>\n\t   </td>\n\t     <td class=\"DropLeftShadow\">&nbsp;</td>\n\t   </tr> \n\t   <tr><td class=\"DropBottomShadow\"></td>\n\t     <td><img src=\"/images/DropDownCShadow.png\" width=\"6\" height=\"6\" align=\"texttop\" border=\"0\"></td>\n\t   </tr>\n     </table>\n   </div>\t\t\t\t\t<!-- Search Dropdown Box Ends-->\n\t\n\t\t\t\t\t\t\t<!-- Search productHelp box begin-->\n   <div class=\"hide\" id=\"ProductHelp\">\n\t <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t   <tr>\n\t\t <td>\n\t\t   <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"HeaderDropDownTable DropDownSingleTD\" > \n");
      // Help menu for technicians. Online help points to the local admin guide when its index file
      // exists under the server home directory; otherwise it points to the hosted guide with the
      // did number.
      if (session.getAttribute("userType") != null
          && "Technician".equals((String) session.getAttribute("userType"))) {
        // If the property is unset, the concatenated path starts with the text null, the file
        // check fails, and the hosted link is used.
        String homepath = System.getProperty("jboss.home.dir");
        File adminGuideIndex = new File(homepath + "" + File.separator + "help" + File.separator + "adminguide" + File.separator + "index.html");
        boolean helpFileExists = adminGuideIndex.exists();

        if (helpFileExists) {
          out.write("\t\t\t <tr class=\"DropHeaderCellBg\" onMouseOver=\"styleSwap(this, 'hover', 'DropHeaderCellBg', 'DropHeaderCellBghover');\" onMouseOut=\"styleSwap(this, 'normal', 'DropHeaderCellBg', 'DropHeaderCellBghover');\"> \n\t\t\t   <td><a href=\"../help/adminguide/index.html\" target=\"new\" class=\"FontBlack\">");
          out.print(bnd2.getString("sdp.header.addnew.onlinehelp"));
          out.write("</a></td>\n\t\t\t </tr>\n");
        } else {
          out.write("\t\t\t <tr class=\"DropHeaderCellBg\" onMouseOver=\"styleSwap(this, 'hover', 'DropHeaderCellBg', 'DropHeaderCellBghover');\" onMouseOut=\"styleSwap(this, 'normal', 'DropHeaderCellBg', 'DropHeaderCellBghover');\"> \n\t\t\t   <td><a href=\"http://www.vendor.example/products/support-center/help/adminguide/index.html?did=");
          out.print(didNunber);
          out.write("\" target=\"new\">");
          out.print(bnd2.getString("sdp.header.addnew.onlinehelp"));
          out.write("</a></td>\n\t\t\t </tr>\n");
        }
        out.write("\n                        <tr class=\"DropHeaderCellBg\" onMouseOver=\"styleSwap(this, 'hover', 'DropHeaderCellBg', 'DropHeaderCellBghover');\" onMouseOut=\"styleSwap(this, 'normal', 'DropHeaderCellBg', 'DropHeaderCellBghover');\">\n                            <td nowrap=\"nowrap\"><a href=\"javascript:void(0)\" onClick=\"showkeyboardshortcuts();\" id=\"openkbsc\">");
        out.print(bnd2.getString("scp.help.kbs"));
        out.write("</a></td>\n                        </tr>\n              ");
        // The API documentation link appears only when the API module is on.
        if (sdeskUtil.isModuleEnabled("API")) {
          out.write("\t     \n              \t\t<tr class=\"DropHeaderCellBg\" onMouseOver=\"styleSwap(this, 'hover', 'DropHeaderCellBg', 'DropHeaderCellBghover');\" onMouseOut=\"styleSwap(this, 'normal', 'DropHeaderCellBg', 'DropHeaderCellBghover');\">\n              \t\t\t<td nowrap=\"nowrap\"><a href=\"/DocTool.do\" target=\"_blank\">");
          out.print(bnd2.getString("sdp.help.apilink"));
          out.write("</a></td>\n              \t\t</tr>\n              ");
        }
      }
      if (session.getAttribute("userType") != null
          && "Technician".equals((String) session.getAttribute("userType"))) {
        if (!SDDataManager.getInstance().isRebranded()) {
          out.write("\t\t\t <tr class=\"DropHeaderCellBg\" onMouseOver=\"styleSwap(this, 'hover', 'DropHeaderCellBg', 'DropHeaderCellBghover');\" onMouseOut=\"styleSwap(this, 'normal', 'DropHeaderCellBg', 'DropHeaderCellBghover');\"> \n\t\t\t   <td><a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\" >");
          out.print(bnd2.getString("sdp.header.feedback"));
          out.write("</a></td>\n\t\t\t </tr>\n");
        }
        // The licence window link needs a non-demo build and global admin. The About link after it
        // is shown to every technician.
        if (!SDDataManager.getInstance().isDemoBuild() && sdAuthUtil.isUserPermitted(request, "GlobalAdmin")) {
          out.write("\t\t\t <tr class=\"DropHeaderCellBg\" onMouseOver=\"styleSwap(this, 'hover', 'DropHeaderCellBg', 'DropHeaderCellBghover');\" onMouseOut=\"styleSwap(this, 'normal', 'DropHeaderCellBg', 'DropHeaderCellBghover');\"> \n\t\t\t   <td class=\"lastDrTD\"><a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','550','no','center')\" >");
          out.print(bnd2.getString("sdp.header.addnew.license"));
          out.write("</a></td>\n\t\t\t </tr>\n");
        }
        out.write("\t\t\t <tr class=\"DropHeaderCellBg\" onMouseOver=\"styleSwap(this, 'hover', 'DropHeaderCellBg', 'DropHeaderCellBghover');\" onMouseOut=\"styleSwap(this, 'normal', 'DropHeaderCellBg', 'DropHeaderCellBghover');\"> \n\t\t\t   <td ><a href=\"javascript:NewWindow('jsp/About.jsp','About','600','350','yes','center')\" >");
        out.print(bnd2.getString("sdp.header.addnew.about"));
        out.write("</a></td>\n\t\t\t </tr>\n");
      }
      // Both presence options call SetStateChange with in or out and the session user ID.
      // processStateChange then swaps the icon tables according to the reply.
      out.write("\t  \t   </table>\n\t\t </td>\n \t\t <td class=\"DropLeftShadow\">&nbsp;</td>\n \t   </tr> \n\t   <tr><td class=\"DropBottomShadow\"></td>\n \t\t <td><img src=\"/images/DropDownCShadow.png\" width=\"6\" height=\"6\" align=\"texttop\" border=\"0\"></td>\n\t   </tr>\n \t </table>\n   </div>\t\t\t\t\t<!-- Search productHelp Box Ends-->\n\t\t\t\t\t\t\t<!-- Online Availability Dropdown box begin-->\n   <div class=\"hide\" id=\"OnlineAvailability\">\t\t\n\t <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\"  >\n\t   <tr>\n \t\t <td>\n  \t\t   <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" style=\"width:100px;\" class=\"HeaderDropDownTable\" > \n\t\t\t <tr class=\"DropHeaderCellBg\" onMouseOver=\"styleSwap(this, 'hover', 'DropHeaderCellBg', 'DropHeaderCellBghover');\" onMouseOut=\"styleSwap(this, 'normal', 'DropHeaderCellBg', 'DropHeaderCellBghover');\"> \n\t\t\t   <td width=\"20\"><span class=\"reponline\" onclick=\"SetStateChange('in','");
      out.print(session.getAttribute("userID"));
      out.write("');\">&nbsp;</span></td>\n\t\t\t   <td><a href=\"javascript:SetStateChange('in','");
      out.print(session.getAttribute("userID"));
      out.write("');\" title=\"");
      out.print(bnd.getString("sdp.home.status.onlinestatus"));
      out.write('"');
      out.write('>');
      out.print(bnd2.getString("sdp.header.online"));
      out.write("</a></td>\n\t\t\t </tr> \n\t\t\t <tr class=\"DropHeaderCellBg\" onMouseOver=\"styleSwap(this, 'hover', 'DropHeaderCellBg', 'DropHeaderCellBghover');\" onMouseOut=\"styleSwap(this, 'normal', 'DropHeaderCellBg', 'DropHeaderCellBghover');\">\n\t\t\t   <td class=\"lastDrTD\"><span class=\"repoffline\" onclick=\"SetStateChange('out','");
      out.print(session.getAttribute("userID"));
      out.write("');\">&nbsp;</span></td>\n\t\t\t   <td class=\"lastDrTD\"><a href=\"javascript:SetStateChange('out','");
      out.print(session.getAttribute("userID"));
      out.write("');\" title=\"");
      out.print(bnd.getString("sdp.home.status.onlinestatus"));
      out.write('"');
      out.write('>');
      out.print(bnd2.getString("sdp.header.offline"));
      out.write("</a></td>\n\t\t\t </tr> \n\t\t   </table>\n \t\t </td>\n \t\t <td class=\"DropLeftShadow\">&nbsp;</td>\n \t   </tr>\n\t   <tr><td class=\"DropBottomShadow\"></td>\n\t\t <td class=\"DropDownCShadow\">&nbsp;</td>\n\t   </tr>\n\t </table>\n   </div>\t\t\t\t\t<!-- Online Availability Dropdown Box Ends-->\n </div>\t\t\t\t\t\t<!--Header Ends-->\n <div id=\"DashBoardPopCont\" style=\"display:none;\"></div>\n <div id=\"viewContainer\" style=\"display:none;\">\n   <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" id=\"PorTalPopDiv\" align=\"center\"> \n\t <tr>\n\t   <td width=\"6\" class=\"lht0\"><img src=\"images/spacer.gif\" class=\"DashBoardPopupTL\" border=\"0\" /></td>\n\t   <td width=\"99%\" class=\"lht0\"><img src=\"images/spacer.gif\" class=\"PopupTC\" border=\"0\"></td>\n\t   <td width=\"6\" class=\"lht0\"><img src=\"images/spacer.gif\" class=\"DashBoardPopupTR\" border=\"0\" /></td>\n\t </tr> \n\t <tr>\n\t   <td width=\"6\" class=\"DashBoardPopupCL\"><img src=\"images/spacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n\t   <td width=\"99%\" valign=\"top\"><table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t     <tr>\n");
      out.write("\t\t   <td class=\"PorTalPopupTop\"><div class=\"DashBoardCH\" style=\"float:left; margin-left:10px;\" id=\"CAtitle\"></div> \n\t\t     <span style=\"float:right; cursor:pointer; margin:0px 10px 0px 0px;\" id=\"CAclose\">\n\t\t     <img src=\"images/New-closebtn.gif\" width=\"11\" height=\"11\" border=\"0\" onClick=\"hideNewRequestDiv('viewContainer','disableDiv')\" alt=\"Close\" title=\"Close\"/></span>\n\t\t   </td>\n\t\t </tr> \n\t\t <tr><td class=\"PorTalPopupCenter\" align=\"left\" valign=\"top\" id=\"CAcontent\" height=\"150\"></td></tr> \n\t   </table></td>\n\t   <td width=\"6\" class=\"DashBoardPopupCR\"><img src=\"images/spacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n\t </tr>\n\t <tr>\n\t   <td width=\"6\" class=\"lht0\"><img src=\"images/spacer.gif\" class=\"DashBoardPopupBL\" border=\"0\" /></td>\n\t   <td width=\"99%\" class=\"lht0\"><img src=\"images/spacer.gif\" class=\"PopupBC\" border=\"0\"></td>\n\t   <td width=\"6\" class=\"lht0\"><img src=\"images/spacer.gif\" class=\"DashBoardPopupBR\" border=\"0\" /></td>\n\t </tr>\n   </table> \n </div>\n");
      String modules = null;
      // Builds a comma-joined list of the user's saved search modules; for example, rows Request
      // and Solution give "Request,Solution". A null DataObject or no rows leaves modules null.
      DataObject do_module = ResourcesUtil.getInstance().getUserSearchModulesDO(user_id1);
      if (do_module != null) {
        Iterator iter = do_module.getRows("SearchModules");
        while (iter.hasNext()) {
          Row row = (Row) iter.next();
          String moduleStr = (String) row.get("MODULENAME");
          // The empty test means a first module with an empty name is replaced rather than
          // followed by a comma.
          if (modules != null && !"".equals(modules)) {
            modules = modules + "," + moduleStr;
          } else {
            modules = moduleStr;
          }
        }
      }
      if (modules != null) {
        // On the client, if any check box value occurs within the saved string, the saved list
        // becomes selectName. Otherwise every check box value is used.
        out.write("\t\t<script>\n\t\tvar size = 0;\t\n\t\tjQuery(\"#Searchelements INPUT[name=searchModule][class=dummy]\").each(function(i) { size++;\t});//No I18N\n\t\tvar modules = '");
        out.print(modules);
        out.write("';\n\t\tvar myArray = modules.split(\",\");  //No I18N\n\t\tvar isModuleAvailable = false;\n\t\tvar val = [];\n\t\tjQuery(\"#Searchelements INPUT[name=searchModule][class=dummy]\").each(function(i){val[i] = jQuery(this).val();});//No I18N\n\t\tif(size >0) {\n\t\t\tfor(var j=0;j<val.length;j++) {\n\t\t\t\tvar mod = val[j];\n\t\t\t\tvar index = modules.indexOf(mod);\n\t\t\t\tif(index >= 0) {\n\t\t\t\t\tisModuleAvailable = true;\n\t\t\t\t\tbreak;\n\t\t\t\t}\n\t\t\t}\n\t\t}\n\t\tif(isModuleAvailable) {\n\t\t\tdocument.SearchNForm.selectName.value = '");
        out.print(modules);
        out.write("';\n\t\t} else {\n\t\t\tdocument.SearchNForm.selectName.value = val;\n\t\t}\n\t\t</script>\n");
      } else {
        // With no saved modules, every visible module check box becomes the default search
        // selection.
        out.write("\t\t<script>\n\t\tvar val = [];\n\t\tjQuery(\"#Searchelements INPUT[name=searchModule][class=dummy]\").each(function(i){val[i] = jQuery(this).val();});//No I18N\n\t\tdocument.SearchNForm.selectName.value = val;\n\t\t</script>\n");
      }
      out.write("\n\n<a id=\"opengotoreq\" href=\"javascript:void(0)\" onClick=\"javascript:showURLInDialog('/jsp/GotoRequest.jsp','modal=yes,closeOnEscKey=yes,height=100,width=300,closeButton=yes,title=Go to Request,position=absmiddle');\" ></a>\n\n");
      out.write("\n\n\n\n\n\n\n");
      out.write("\n      <!--End Header  -->\n    </td>\n  </tr>\n  <tr> \n<!--Start page below tab -->\t  \n    <td align=\"left\" valign=\"top\"><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr> \n\n          <td align=\"left\" valign=\"top\"><img src=\"images/centreshadow.gif\" width=\"8\" height=\"362\"></td>\n          <td width=\"86%\" align=\"left\" valign=\"top\" class=\"padding4\"> \n            <!--Start of content table-->\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n              <!-- for success / error message -->\n              ");
      // addOperation decides whether session-scoped messages stay. When it is null, each session
      // message shown below is removed after display, so it appears once; when it is set, the
      // message stays in the session.
      String addOperation = (String) request.getAttribute("ADDOPERATION");
      out.write("\n<!-- For success message - start -->\n");
      out.write('\n');
      // Eight present blocks follow: success, error, info and warning, each once for session scope
      // and once for request scope. Only the session-scoped ones remove their attribute.
      PresentTag _jspx_th_logic_present_1 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_1.setParent(null);
      _jspx_th_logic_present_1.setScope("session");
      _jspx_th_logic_present_1.setName("operation_success");
      int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
      if (_jspx_eval_logic_present_1 != 0) {
        int evalDoAfterBody;
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message_session\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          // The session message is printed as stored, next to a link that hides the
          // success_message_session div on the client.
          out.print(request.getSession().getAttribute("operation_success"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message_session');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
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
          // REFRESH_ENABLED sends the browser to the request list after a request-scoped success
          // message is written.
          if (request.getAttribute("REFRESH_ENABLED") != null) {
            out.write("\n\t\t\t<script> window.location.href=\"/WOListView.do\"; </script>\n\t\t");
          }
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print(request.getAttribute("operation_success"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          evalDoAfterBody = _jspx_th_logic_present_2.doAfterBody();
        } while (evalDoAfterBody == 2);
      }
      if (_jspx_th_logic_present_2.doEndTag() == 5) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_2);
      out.write("\n<!-- For success message - end -->\t\t\n\n<!-- For error message - start -->\n");
      out.write('\n');
      PresentTag _jspx_th_logic_present_3 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_3.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_3.setParent(null);
      _jspx_th_logic_present_3.setScope("session");
      _jspx_th_logic_present_3.setName("operation_failed");
      int _jspx_eval_logic_present_3 = _jspx_th_logic_present_3.doStartTag();
      if (_jspx_eval_logic_present_3 != 0) {
        int evalDoAfterBody;
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message_session\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          // Same pattern as the session success block, using the error icon and the
          // operation_failed attribute.
          out.print(request.getSession().getAttribute("operation_failed"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message_session');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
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
      PresentTag _jspx_th_logic_present_4 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_4.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_4.setParent(null);
      _jspx_th_logic_present_4.setScope("request");
      _jspx_th_logic_present_4.setName("operation_failed");
      int _jspx_eval_logic_present_4 = _jspx_th_logic_present_4.doStartTag();
      if (_jspx_eval_logic_present_4 != 0) {
        int evalDoAfterBody;
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print(request.getAttribute("operation_failed"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          evalDoAfterBody = _jspx_th_logic_present_4.doAfterBody();
        } while (evalDoAfterBody == 2);
      }
      if (_jspx_th_logic_present_4.doEndTag() == 5) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_4);
      out.write("\n<!-- For error message - end -->\n\n\n<!-- For info message - start -->\n");
      out.write('\n');
      PresentTag _jspx_th_logic_present_5 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_5.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_5.setParent(null);
      _jspx_th_logic_present_5.setScope("session");
      _jspx_th_logic_present_5.setName("operation_info");
      int _jspx_eval_logic_present_5 = _jspx_th_logic_present_5.doStartTag();
      if (_jspx_eval_logic_present_5 != 0) {
        int evalDoAfterBody;
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message_session\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          // Same pattern for info messages, removed from the session under the same addOperation
          // rule.
          out.print(request.getSession().getAttribute("operation_info"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message_session');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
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
      PresentTag _jspx_th_logic_present_6 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_6.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_6.setParent(null);
      _jspx_th_logic_present_6.setScope("request");
      _jspx_th_logic_present_6.setName("operation_info");
      int _jspx_eval_logic_present_6 = _jspx_th_logic_present_6.doStartTag();
      if (_jspx_eval_logic_present_6 != 0) {
        int evalDoAfterBody;
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print(request.getAttribute("operation_info"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          evalDoAfterBody = _jspx_th_logic_present_6.doAfterBody();
        } while (evalDoAfterBody == 2);
      }
      if (_jspx_th_logic_present_6.doEndTag() == 5) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_6);
      out.write("\n<!-- For info message - end -->\n\n\n<!-- For warning message - start -->\n");
      out.write('\n');
      PresentTag _jspx_th_logic_present_7 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_7.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_7.setParent(null);
      _jspx_th_logic_present_7.setScope("session");
      _jspx_th_logic_present_7.setName("operation_warning");
      int _jspx_eval_logic_present_7 = _jspx_th_logic_present_7.doStartTag();
      if (_jspx_eval_logic_present_7 != 0) {
        int evalDoAfterBody;
        do {
          // Same pattern for warnings; the session attribute is removed only when addOperation is
          // null.
          out.write("\n    <tr>\n        <td>\n            <div id=\"warning_message_session\"> \n                <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                    <tr> \n                    <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                        <tr class =\" rowOdd\"> \n                            <td align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                            <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print(request.getSession().getAttribute("operation_warning"));
          out.write(" </td>\n                        </tr>\n                    </table></td>\n                    <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('warning_message_session');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                    </tr>\n                </table>\n            </div>\n        </td>\n    </tr>\n    ");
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
      PresentTag _jspx_th_logic_present_8 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_8.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_8.setParent(null);
      _jspx_th_logic_present_8.setScope("request");
      _jspx_th_logic_present_8.setName("operation_warning");
      int _jspx_eval_logic_present_8 = _jspx_th_logic_present_8.doStartTag();
      if (_jspx_eval_logic_present_8 != 0) {
        int evalDoAfterBody;
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"warning_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print(request.getAttribute("operation_warning"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('warning_message');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          evalDoAfterBody = _jspx_th_logic_present_8.doAfterBody();
        } while (evalDoAfterBody == 2);
      }
      if (_jspx_th_logic_present_8.doEndTag() == 5) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_8);
      out.write("\n<!-- For warning message - end -->\n\n\n");
      out.write("\n              <tr> \n                <td align=\"left\" valign=\"top\">\n\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"whitebgborder\">\n                    <tr> \n                      <td align=\"left\" valign=\"middle\" class=\"tablehead\"> \n\t\t\t<!-- The below will be shown when a non-customer views the edit page -->\n\t\t\t");
      // The heading starts with the drafts-by-other prefix when an id request attribute exists, or
      // with the views label otherwise. The my-details label follows in both cases.
      PresentTag _jspx_th_logic_present_9 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_9.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_9.setParent(null);
      _jspx_th_logic_present_9.setName("id");
      _jspx_th_logic_present_9.setScope("request");
      int _jspx_eval_logic_present_9 = _jspx_th_logic_present_9.doStartTag();
      if (_jspx_eval_logic_present_9 != 0) {
        int evalDoAfterBody;
        do {
          out.write("\n                        ");
          out.print(bnd.getString("sdp.requests.viewrequest.draftsByOtherPre"));
          out.write("\n\t\t\t");
          evalDoAfterBody = _jspx_th_logic_present_9.doAfterBody();
        } while (evalDoAfterBody == 2);
      }
      if (_jspx_th_logic_present_9.doEndTag() == 5) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_9);
      out.write("\n\t\t\t");
      NotPresentTag _jspx_th_logic_notPresent_0 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
      _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_notPresent_0.setParent(null);
      _jspx_th_logic_notPresent_0.setName("id");
      _jspx_th_logic_notPresent_0.setScope("request");
      int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
      if (_jspx_eval_logic_notPresent_0 != 0) {
        int evalDoAfterBody;
        do {
          out.write("\n                        ");
          out.print(bnd.getString("sdp.common.views"));
          out.write("\n\t\t\t");
          evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
        } while (evalDoAfterBody == 2);
      }
      if (_jspx_th_logic_notPresent_0.doEndTag() == 5) {
        return;
      }
      _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);
      out.write("\n                       ");
      out.print(bnd.getString("sdp.header.mydetails"));
      out.write("</td>\n                    </tr>\n                    <tr> \n                      <td align=\"left\" valign=\"top\"> <table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n                          <tr> \n                            <td align=\"left\" valign=\"top\"> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                <tr> \n                                  <td align=\"left\" valign=\"top\"> ");
      // The customer form posts to /CustomerDef. Its inputs are bound by property name to the form
      // bean that Struts resolves for that action.
      FormTag _jspx_th_html_form_1 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
      _jspx_th_html_form_1.setPageContext(_jspx_page_context);
      _jspx_th_html_form_1.setParent(null);
      _jspx_th_html_form_1.setAction("/CustomerDef");
      int _jspx_eval_html_form_1 = _jspx_th_html_form_1.doStartTag();
      if (_jspx_eval_html_form_1 != 0) {
        int evalDoAfterBody;
        do {
          out.write(" \n                                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"5\">\n                                      <tr class=\"rowOdd\"> \n                                        <td colspan=\"2\" align=\"left\" valign=\"top\" class=\"fontBlack\">\n                                        ");
          out.print(bnd.getString("scp.customer.information"));
          out.write(" \n\t\t\t\t\t<br> <br> <div align=\"right\" > \n                                            <span class=\"mandatory\">* </span> ");
          out.print(bnd.getString("sdp.common.mandatory"));
          out.write("</div></td>\n                                      </tr>\n                                      <tr class=\"rowEven\"> \n                                        <td colspan=\"2\" align=\"left\" valign=\"top\" class=\"fontBlackBold\">\n                                       ");
          out.print(bnd.getString("sdp.admin.requesterDef.personalDet"));
          out.write(" \n                                         </td>\n                                      </tr>\n                                      <tr class=\"rowOdd\"> \n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\"><span class=\"mandatory\">*</span>&nbsp;");
          out.print(bnd.getString("sdp.templates.newtemplate.tempname"));
          out.write("</td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">");
          // The name field is written by a helper. A true result means the page was skipped, and
          // the same test follows every field helper in this form.
          if (_jspx_meth_html_text_1(_jspx_th_html_form_1, _jspx_page_context))
            return;
          out.write(" \n                                        </td>\n                                      </tr>\n\t\t\t\t      <tr class=\"rowOdd\"> \n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n                                        ");
          out.print(bnd.getString("sdp.admin.technician.addtechnician.employeeid"));
          out.write("\n                                      </td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">");
          if (_jspx_meth_html_text_2(_jspx_th_html_form_1, _jspx_page_context))
            return;
          out.write(" \n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowEven\"> \n                                        <td colspan=\"2\" align=\"left\" valign=\"top\" class=\"fontBlackBold\">\n                                        ");
          out.print(bnd.getString("sdp.admin.technician.addtechnician.contactinfo"));
          out.write("\n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowOdd\"> \n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.admin.technician.addtechnician.email"));
          out.write("</td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                          ");
          if (_jspx_meth_html_text_3(_jspx_th_html_form_1, _jspx_page_context))
            return;
          out.write(" \n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowOdd\"> \n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.accounts.associatecontact.phone"));
          out.write(" \n                                        </td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">");
          if (_jspx_meth_html_text_4(_jspx_th_html_form_1, _jspx_page_context))
            return;
          out.write(" \n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowOdd\"> \n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n                                        ");
          out.print(bnd.getString("sdp.admin.requesterDef.mobile"));
          out.write(" \n                                        </td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">");
          if (_jspx_meth_html_text_5(_jspx_th_html_form_1, _jspx_page_context))
            return;
          out.write(" \n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowEven\"> \n                                        <td colspan=\"2\" align=\"left\" valign=\"top\" class=\"fontBlackBold\">\n                                         ");
          out.print(bnd.getString("scp.department.details"));
          out.write(" \n                                         </td>\n                                      </tr>\n                                      </tr>\n                                      <tr class=\"rowOdd\"> \n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
          out.print(bnd.getString("scp.department.name"));
          out.write("</td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                          ");
          // Department select bound to deptName. A None option is added only when the request
          // lacks deptExists; after it comes one option per entry of departmentList, valued by
          // that entry's id property.
          SelectTag _jspx_th_html_select_0 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_0.setPageContext(_jspx_page_context);
          _jspx_th_html_select_0.setParent(_jspx_th_html_form_1);
          _jspx_th_html_select_0.setProperty("deptName");
          _jspx_th_html_select_0.setStyleClass("formStyle");
          _jspx_th_html_select_0.setStyle("width:160px;");
          int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
          if (_jspx_eval_html_select_0 != 0) {
            if (_jspx_eval_html_select_0 != 1) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_0.setBodyContent((BodyContent) out);
              _jspx_th_html_select_0.doInitBody();
            }
            int evalDoAfterBody1;
            do {
              out.write("\n\t\t\t\t\t");
              NotPresentTag _jspx_th_logic_notPresent_1 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
              _jspx_th_logic_notPresent_1.setPageContext(_jspx_page_context);
              _jspx_th_logic_notPresent_1.setParent(_jspx_th_html_select_0);
              _jspx_th_logic_notPresent_1.setName("deptExists");
              _jspx_th_logic_notPresent_1.setScope("request");
              int _jspx_eval_logic_notPresent_1 = _jspx_th_logic_notPresent_1.doStartTag();
              if (_jspx_eval_logic_notPresent_1 != 0) {
                int evalDoAfterBody2;
                do {
                  out.write("\n                                          ");
                  OptionTag _jspx_th_html_option_0 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
                  _jspx_th_html_option_0.setPageContext(_jspx_page_context);
                  _jspx_th_html_option_0.setParent(_jspx_th_logic_notPresent_1);
                  // The None option is added only when no deptExists attribute is in the request.
                  _jspx_th_html_option_0.setValue("None");
                  int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
                  if (_jspx_eval_html_option_0 != 0) {
                    if (_jspx_eval_html_option_0 != 1) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_html_option_0.setBodyContent((BodyContent) out);
                      _jspx_th_html_option_0.doInitBody();
                    }
                    int evalDoAfterBody3;
                    do {
                      out.print(bnd.getString("sdp.admin.requesterDef.none"));
                      evalDoAfterBody3 = _jspx_th_html_option_0.doAfterBody();
                    } while (evalDoAfterBody3 == 2);
                    if (_jspx_eval_html_option_0 != 1) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_html_option_0.doEndTag() == 5) {
                    return;
                  }
                  _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
                  out.write(" \n\t\t\t\t\t");
                  evalDoAfterBody2 = _jspx_th_logic_notPresent_1.doAfterBody();
                } while (evalDoAfterBody2 == 2);
              }
              if (_jspx_th_logic_notPresent_1.doEndTag() == 5) {
                return;
              }
              _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_1);
              out.write("\n\t\t\t\t\t");
              PresentTag _jspx_th_logic_present_10 = (PresentTag) _jspx_tagPool_logic_present_name.get(PresentTag.class);
              _jspx_th_logic_present_10.setPageContext(_jspx_page_context);
              _jspx_th_logic_present_10.setParent(_jspx_th_html_select_0);
              _jspx_th_logic_present_10.setName("departmentList");
              int _jspx_eval_logic_present_10 = _jspx_th_logic_present_10.doStartTag();
              if (_jspx_eval_logic_present_10 != 0) {
                int evalDoAfterBody2;
                do {
                  out.write("\n\t\t\t\t\t");
                  // departmentList is looked up in every scope by the present tag above. The
                  // iterate tag then walks it, exposing each element as deptList.
                  IterateTag _jspx_th_logic_iterate_0 = (IterateTag) _jspx_tagPool_logic_iterate_name_id.get(IterateTag.class);
                  _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
                  _jspx_th_logic_iterate_0.setParent(_jspx_th_logic_present_10);
                  _jspx_th_logic_iterate_0.setId("deptList");
                  _jspx_th_logic_iterate_0.setName("departmentList");
                  int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
                  if (_jspx_eval_logic_iterate_0 != 0) {
                    Object deptList = null;
                    if (_jspx_eval_logic_iterate_0 != 1) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_logic_iterate_0.setBodyContent((BodyContent) out);
                      _jspx_th_logic_iterate_0.doInitBody();
                    }
                    // The current element is read back as a page attribute before the first pass
                    // and again after each doAfterBody, so each pass sees the next element.
                    deptList = _jspx_page_context.findAttribute("deptList");
                    int evalDoAfterBody3;
                    do {
                      out.write("\n\t\t\t\t\t");
                      DefineTag _jspx_th_bean_define_0 = (DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
                      _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
                      _jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
                      // bean:define copies the element's id property into the deptID attribute,
                      // which is read back just below to set the option value.
                      _jspx_th_bean_define_0.setId("deptID");
                      _jspx_th_bean_define_0.setName("deptList");
                      _jspx_th_bean_define_0.setProperty("id");
                      _jspx_th_bean_define_0.doStartTag();
                      if (_jspx_th_bean_define_0.doEndTag() == 5) {
                        return;
                      }
                      _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_0);
                      Object deptID = null;
                      deptID = _jspx_page_context.findAttribute("deptID");
                      out.write("\n\t\t\t\t        ");
                      OptionTag _jspx_th_html_option_1 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
                      _jspx_th_html_option_1.setPageContext(_jspx_page_context);
                      _jspx_th_html_option_1.setParent(_jspx_th_logic_iterate_0);
                      // The option value is the text form of the id; for example, 42 becomes "42".
                      // The Struts select then marks the option whose value matches deptName.
                      _jspx_th_html_option_1.setValue(deptID.toString());
                      int _jspx_eval_html_option_1 = _jspx_th_html_option_1.doStartTag();
                      if (_jspx_eval_html_option_1 != 0) {
                        if (_jspx_eval_html_option_1 != 1) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_html_option_1.setBodyContent((BodyContent) out);
                          _jspx_th_html_option_1.doInitBody();
                        }
                        int evalDoAfterBody4;
                        do {
                          // The option label is written by a helper. A true result means the page
                          // was skipped.
                          if (_jspx_meth_bean_write_0(_jspx_th_html_option_1, _jspx_page_context))
                            return;
                          out.write(' ');
                          evalDoAfterBody4 = _jspx_th_html_option_1.doAfterBody();
                        } while (evalDoAfterBody4 == 2);
                        if (_jspx_eval_html_option_1 != 1) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_html_option_1.doEndTag() == 5) {
                        return;
                      }
                      _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_1);
                      out.write("\n\t\t\t\t\t");
                      evalDoAfterBody3 = _jspx_th_logic_iterate_0.doAfterBody();
                      deptList = _jspx_page_context.findAttribute("deptList");
                    } while (evalDoAfterBody3 == 2);
                    if (_jspx_eval_logic_iterate_0 != 1) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_logic_iterate_0.doEndTag() == 5) {
                    return;
                  }
                  _jspx_tagPool_logic_iterate_name_id.reuse(_jspx_th_logic_iterate_0);
                  out.write("\n\t\t\t\t\t");
                  evalDoAfterBody2 = _jspx_th_logic_present_10.doAfterBody();
                } while (evalDoAfterBody2 == 2);
              }
              if (_jspx_th_logic_present_10.doEndTag() == 5) {
                return;
              }
              _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_10);
              out.write("\n                                        ");
              evalDoAfterBody1 = _jspx_th_html_select_0.doAfterBody();
            } while (evalDoAfterBody1 == 2);
            if (_jspx_eval_html_select_0 != 1) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_0.doEndTag() == 5) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_0);
          out.write(" </td>\n                                      </tr>\n                                      <tr class=\"rowOdd\"> \n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n                                        ");
          out.print(bnd.getString("sdp.contacts.viewcontact.jobtitle"));
          out.write("\n                                         </td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                          ");
          if (_jspx_meth_html_text_6(_jspx_th_html_form_1, _jspx_page_context))
            return;
          out.write(" \n                                        </td>\n                                      </tr>\n\t\t\t\t");
          // The user-defined fields section, present only when userUDFProps is a request attribute
          // holding a Vector of parallel Vectors.
          PresentTag _jspx_th_logic_present_11 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
          _jspx_th_logic_present_11.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_11.setParent(_jspx_th_html_form_1);
          _jspx_th_logic_present_11.setName("userUDFProps");
          _jspx_th_logic_present_11.setScope("request");
          int _jspx_eval_logic_present_11 = _jspx_th_logic_present_11.doStartTag();
          if (_jspx_eval_logic_present_11 != 0) {
            int evalDoAfterBody1;
            do {
              out.write('\n');
              Vector udfVec = (Vector) request.getAttribute("userUDFProps");
              out.write("\n                                      <tr class=\"rowEven\"> \n                                        <td colspan=\"2\" align=\"left\" valign=\"top\" class=\"fontBlackBold\">");
              out.print(bnd.getString("scp.addt.cust.detials"));
              out.write("</td>\n                                      </tr>\n");
              // The field types, aliases, titles and property names sit at indexes 0, 1, 2 and 4
              Vector typeVec = (Vector) udfVec.get(0);
              Vector aliasVec = (Vector) udfVec.get(1);
              Vector titleVec = (Vector) udfVec.get(2);
              Vector udfPropVec = (Vector) udfVec.get(4);
              String type = null;
              String aliasName = null;
              String title = null;
              String propName = null;
              // The alias vector sets the count. The type, title and property vectors must be at
              // least as long and line up by index. Index 3 of the outer vector is not read here.
              for (int i = 0; i < aliasVec.size(); i++) {
                type = (String) typeVec.get(i);
                aliasName = (String) aliasVec.get(i);
                title = (String) titleVec.get(i);
                propName = (String) udfPropVec.get(i);
                out.write(" \n                                      <tr class=\"rowOdd\">\n                                        <td width=\"10%\" align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
                out.print(aliasName);
                out.write("</td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">\n");
                // Types are matched by substring and the first match wins: Text, then Time, then
                // Numeric. A type containing two of these takes the earlier branch, and an unknown
                // type leaves the value cell empty.
                if (type.indexOf("Text") != -1) {
                  out.write('\n');
                  out.write('\t');
                  out.write('\t');
                  TextTag _jspx_th_html_text_7 = (TextTag) _jspx_tagPool_html_text_title_styleClass_style_property_nobody.get(TextTag.class);
                  _jspx_th_html_text_7.setPageContext(_jspx_page_context);
                  _jspx_th_html_text_7.setParent(_jspx_th_logic_present_11);
                  _jspx_th_html_text_7.setProperty(propName);
                  _jspx_th_html_text_7.setStyleClass("formStyle");
                  _jspx_th_html_text_7.setStyle("width:160px;");
                  _jspx_th_html_text_7.setTitle(title);
                  _jspx_th_html_text_7.doStartTag();
                  if (_jspx_th_html_text_7.doEndTag() == 5) {
                    return;
                  }
                  _jspx_tagPool_html_text_title_styleClass_style_property_nobody.reuse(_jspx_th_html_text_7);
                  out.write('\n');
                } else if (type.indexOf("Time") != -1) {
                  // Date fields are read-only text boxes whose id equals the property, so
                  // Calendar.setup can find them. The trigger image's id is the property plus
                  // _but; for example, udf_date1 gives udf_date1_but.
                  String buttonID = propName + "_but";
                  out.write('\n');
                  out.write('\t');
                  out.write('\t');
                  TextTag _jspx_th_html_text_8 = (TextTag) _jspx_tagPool_html_text_title_styleId_styleClass_style_readonly_property_nobody.get(TextTag.class);
                  _jspx_th_html_text_8.setPageContext(_jspx_page_context);
                  _jspx_th_html_text_8.setParent(_jspx_th_logic_present_11);
                  _jspx_th_html_text_8.setProperty(propName);
                  _jspx_th_html_text_8.setReadonly(true);
                  _jspx_th_html_text_8.setStyleClass("formStyle");
                  _jspx_th_html_text_8.setStyle("width:140px;");
                  _jspx_th_html_text_8.setTitle(title);
                  _jspx_th_html_text_8.setStyleId(propName);
                  _jspx_th_html_text_8.doStartTag();
                  if (_jspx_th_html_text_8.doEndTag() == 5) {
                    return;
                  }
                  _jspx_tagPool_html_text_title_styleId_styleClass_style_readonly_property_nobody.reuse(_jspx_th_html_text_8);
                  out.write("\n\t\t<a href=\"#\"><img src=\"images/date.gif\" id=\"");
                  out.print(buttonID);
                  out.write("\" width=\"20\" height=\"15\" hspace=\"0\" vspace=\"0\" border=\"0\"></a>\n\n\t\t\t\t\t\t\t<script type=\"text/javascript\">\n\t\t\t\t\t\t\tCalendar.setup({\n\t\t\t\t\t\t\t\tinputField     :    \"");
                  out.print(propName);
                  out.write("\",     // id of the input field\n\t\t\t\t\t\t\t\tifFormat       :    \"%Y-%m-%d\",      // format of the input field\n\t\t\t\t\t\t\t\t//showsTime      :    true,\n\t\t\t\t\t\t\t\tbutton         :    \"");
                  out.print(buttonID);
                  out.write("\",  // trigger for the calendar (button ID)\n\t\t\t\t\t\t\t\talign          :    \"Tl\",           // alignment (defaults to \"Bl\")\n\t\t\t\t\t\t\t\tsingleClick    :    true\n\t\t\t\t\t\t\t});\n\t\t\t\t\t\t\t</script>\n\n");
                } else if (type.indexOf("Numeric") != -1) {
                  out.write('\n');
                  out.write('\t');
                  out.write('\t');
                  TextTag _jspx_th_html_text_9 = (TextTag) _jspx_tagPool_html_text_title_styleClass_style_property_maxlength_nobody.get(TextTag.class);
                  _jspx_th_html_text_9.setPageContext(_jspx_page_context);
                  _jspx_th_html_text_9.setParent(_jspx_th_logic_present_11);
                  _jspx_th_html_text_9.setProperty(propName);
                  // Numeric fields are capped at 20 characters in the browser.
                  _jspx_th_html_text_9.setMaxlength("20");
                  _jspx_th_html_text_9.setStyleClass("formStyle");
                  _jspx_th_html_text_9.setStyle("width:160px;");
                  _jspx_th_html_text_9.setTitle(title);
                  _jspx_th_html_text_9.doStartTag();
                  if (_jspx_th_html_text_9.doEndTag() == 5) {
                    return;
                  }
                  _jspx_tagPool_html_text_title_styleClass_style_property_maxlength_nobody.reuse(_jspx_th_html_text_9);
                  out.write('\n');
                }
                out.write("\n                                        </td>\n                                      </tr>\n");
              }
              out.write("\n\t\t\t\t");
              evalDoAfterBody1 = _jspx_th_logic_present_11.doAfterBody();
            } while (evalDoAfterBody1 == 2);
          }
          if (_jspx_th_logic_present_11.doEndTag() == 5) {
            return;
          }
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_11);
          out.write("\n\n                                      <tr class=\"rowOdd\"> \n                                        <td colspan=\"2\" align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n                                      </tr>\n                                      <tr class=\"rowEven\"> \n                                        <td nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n                                        <td nowrap=\"nowrap\" class=\"fontBlack\"> \n\t\t\t\t\t<!-- The below will be shown when a non-customer views the add page -->\n\t\t\t\t\t");
          // The save and reset buttons appear only when the request carries an id. The id is
          // written back in a hidden field so the post names the record.
          PresentTag _jspx_th_logic_present_12 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
          _jspx_th_logic_present_12.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_12.setParent(_jspx_th_html_form_1);
          _jspx_th_logic_present_12.setName("id");
          _jspx_th_logic_present_12.setScope("request");
          int _jspx_eval_logic_present_12 = _jspx_th_logic_present_12.doStartTag();
          if (_jspx_eval_logic_present_12 != 0) {
            int evalDoAfterBody1;
            do {
              out.write("\n                                          <table border=\"0\" cellpadding=\"1\" cellspacing=\"0\">\n                                            <tr> \n                                              <td width=\"130\"> ");
              HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
              _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
              _jspx_th_html_hidden_1.setParent(_jspx_th_logic_present_12);
              _jspx_th_html_hidden_1.setProperty("id");
              // The enclosing present tag ensures the id attribute exists, so toString can be
              // called on it here.
              _jspx_th_html_hidden_1.setValue(request.getAttribute("id").toString());
              _jspx_th_html_hidden_1.doStartTag();
              if (_jspx_th_html_hidden_1.doEndTag() == 5) {
                return;
              }
              _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
              out.write("\t\n                                                ");
              // The submit button is written by a helper under the present tag. A true result
              // stops the page.
              if (_jspx_meth_html_submit_1(_jspx_th_logic_present_12, _jspx_page_context))
                return;
              out.write(" \n                                              </td>\n                                              <td align=\"right\"><table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                                  <tr> \n                                                    <td align=\"right\" valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                      <input type=\"reset\" class=\"formStylebutton\" styleId=\"reset22\" style=\"width:70px;\" title=\"Reset\" value=\"Reset\" /> \n                                                    </td>\n                                                  </tr>\n                                                </table></td>\n                                            </tr>\n                                          </table>\n\t\t\t\t\t");
              evalDoAfterBody1 = _jspx_th_logic_present_12.doAfterBody();
            } while (evalDoAfterBody1 == 2);
          }
          if (_jspx_th_logic_present_12.doEndTag() == 5) {
            return;
          }
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_12);
          out.write("\t\n                                        </td>\n                                      </tr>\n                                    </table>\n                                    ");
          evalDoAfterBody = _jspx_th_html_form_1.doAfterBody();
        } while (evalDoAfterBody == 2);
      }
      if (_jspx_th_html_form_1.doEndTag() == 5) {
        return;
      }
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_1);
      out.write(" </td>\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table></td>\n                    </tr>\n                    <tr> \n                      <td align=\"left\" valign=\"top\" class=\"headligreenBg\">&nbsp; </td>\n                    </tr>\n                  </table>\n\t\t<!-- End-->\n\n                <!-- actions block starte here -->\n\t\t</td>\n              </tr>\n            </table>\n            <!--End of content table-->\n          </td>\n        </tr>\n        <tr> \n          <td class=\"leftnavbg\"><img src=\"images/spacer.gif\" width=\"220\" height=\"1\"></td>\n          <td align=\"left\" valign=\"top\"><img src=\"images/spacer.gif\" width=\"1\" height=\"40\"></td>\n          <td align=\"left\" valign=\"top\">&nbsp;</td>\n        </tr>\n      </table> </td>\n  </tr>\n  <tr>\n    <td align=\"center\" valign=\"top\"> \n      ");
      out.write("\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t<tr>\n\t\t<td align=\"center\" valign=\"middle\" id=\"FooterSec\" class=\"footerbg\" > \n\n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"center\" class=\"FooterTable\">\n\t\t\t\t<tr>\n");
      // The footer repeats every tab in tabProperty, not only the visible eight. The last link
      // gets the lastchild class, and a tab labelled Contract is shown as Contracts.
      Set setF = tabProperty.entrySet();
      int fottersize = setF.size();
      Iterator itF = setF.iterator();
      int i = 0;
      while (itF.hasNext()) {
        i++;
        Map.Entry entry = (Map.Entry) itF.next();
        String tabN = (String) entry.getKey();
        String tabUrl = (String) entry.getValue();
        if (tabN.equals("Contract")) {
          System.out.println(tabN);
          tabN = "Contracts";
        }

        // i is counted before the comparison, so the test matches the final entry. For example,
        // with five tabs the fifth link gets lastchild.
        if (i == fottersize) {
          out.write("\n\t\t\t\t\t<td><a href=");
          out.print(tabUrl);
          out.write(" class=\"fontBlack lastchild\">");
          out.print(tabN);
          out.write("</a></td>\n\t\t\t\t");
        } else {
          out.write("\n\n\t\t\t\t<td><a href=");
          out.print(tabUrl);
          out.write(" class=\"fontBlack\">");
          out.print(tabN);
          out.write("</a></td>\n\n");
        }
      }
      out.write("\n\n\t\t\t\t</tr>\n\t\t\t\t");
      // Demo builds add a footer line with a product description and two messages written by
      // helpers. A true result from either helper stops the page.
      if (SDDataManager.getInstance().isDemoBuild()) {
        out.write("\n\t\t\t\t<tr><td colspan=\"10\" align=\"center\" style=\"line-height:16px; border:none;\"> \n\t\t\t\t");
        out.print(bnd.getString("sdp.common.customer.support.software"));
        out.write(" <br />\n\t\t\t\t");
        if (_jspx_meth_bean_message_7(_jspx_page_context))
          return;
        out.write(' ');
        if (_jspx_meth_bean_message_8(_jspx_page_context))
          return;
        out.write("\n\t\t\t\t</td></tr>\n\t\t\t\t");
      }
      out.write("\n\t\t\t\t\n\t\t\t</table>\n\n\t\t</td>\n\t</tr> \n\n\t<tr>\n\t \n\t<td colspan=\"2\"> \n\t<div id=\"CallAlertDiv\" class=\"CallAlertDiv\" style=\"display:none;\">\n\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t<tr>\n\t\t\t<td valign=\"top\" width=\"5\" height=\"8\" class=\"lht0\"><img src=\"images/spacer.gif\" class=\"CAlertTL\" border=\"0\" ></td>\n\n\t\t\t<td class=\"lht0\"><img src=\"images/spacer.gif\" class=\"CAlertTC\" border=\"0\" ></td>\n\t\t\t<td width=\"5\" height=\"8\" class=\"lht0\"><img src=\"images/spacer.gif\" class=\"CAlertTR\" border=\"0\" ></td>\n\t\t</tr>\n\n\t\t<tr>\n\t\t\t<td valign=\"top\" width=\"5\" class=\"CAlertCL\">&nbsp;</td>\n\t\t\t<td class=\"CAlertCC\" valign=\"top\" >\n\n\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t<tr>\n\t\t\t<td colspan=\"2\">\n\t\t\t<div class=\"CAlertClose\" onClick=\"ShowHide('CallAlertDiv')\"><img src=\"images/spacer.gif\" border=\"0\" class=\"CAlertCloseImg\"></div>\n\t\t\t<span class=\"CAlertHeader\" id=\"incomingcall\" style=\"display:block\">");
      out.print(bnd.getString("sdp.common.telephony.incoming.call"));
      out.write("</span>\n\t\t\t<span class=\"CAlertHeader\" id=\"outgoingcall\" style=\"display:none\">");
      out.print(bnd.getString("sdp.common.telephony.outgoing.call"));
      out.write("</span>\n\t\t\t</td>\n\t\t</tr>\n\n\n\n\t<tr> \n\t<td class=\"CAlertContent\" align=\"center\">\n\n\t<div id=\"callstatusdiv\" class=\"IncomingCallDiv\"><img src=\"images/spacer.gif\" id=\"callstatusimg\" class=\"IncomingCallImg\" border=\"0\" align=\"absbottom\"></div>\n\t<div class=\"IncomingCallContentDiv\" id=\"callstatusmsg\" > </div>\n\t\n\t</td>\n\t</tr> \n\t\n\n\t\t<tr>\n\t\t<td colspan=\"2\" class=\"CAlertFLinks\" id=\"callAlertLinks\">\n\t\t\n\t\t</td>\n\t\t</tr>\n\n\t</table> \n<input type=\"hidden\" id=\"callerId\" />\n\t</td>\n\t\t<td width=\"5\" class=\"CAlertCR\">&nbsp;</td>\n\t</tr>\n\n\t<tr>\n\t<td valign=\"top\" width=\"5\"><img src=\"images/spacer.gif\" class=\"CAlertBL\" border=\"0\"></td>\n\t<td><img src=\"images/spacer.gif\" class=\"CAlertBC\" border=\"0\"></td>\n\t<td width=\"5\"><img src=\"images/spacer.gif\" class=\"CAlertBR\" border=\"0\"></td>\n\t</tr>  \n\t</table>\n\n</div>\n\n\t</td>\n\n\t</tr>\n\n\n");
      // Reads this technician's ENABLETELEPHONY flag. It is printed as true, false or null, and
      // only the string true makes the client start polling incomingCall every 2000 ms.
      Criteria crn = new Criteria(new Column("HelpDeskCrew", "TECHNICIANID"), session.getAttribute("userID"), 0);
      Boolean isTelephonyEnable = (Boolean) DBUtilities.getInstance().getResultObject("HelpDeskCrew", crn, "ENABLETELEPHONY");
      // The hidden user ID field is what incomingCall sends as supporRepId on each poll.
      out.write(" \n</table>\n\n<input type='hidden' name=\"loggedSupportRep\" id=\"loggedSupportRepId\" value=\"");
      out.print(session.getAttribute("userID"));
      // Hidden request form that the telephony links fill before submitting to /WorkOrder.do.
      out.write("\"/>\n\n<form name=\"ReqCreateForm\" action=\"/WorkOrder.do\" method=\"post\">\n\n<input type=\"hidden\" id=\"calledreqID\" name=\"reqID\"  />\n<input type=\"hidden\" id=\"contactNumber\" name=\"contactNumber\"  />\n<input type=\"hidden\" id=\"fromModule\" name=\"fromModule\"  />\n<input name=\"quickReq\" value=\"quickReq\" id=\"quickReq\" type=\"hidden\" />\n\n<input type=\"hidden\" id=\"twitterId\" name=\"twitterId\" />\n\n<input type=\"hidden\" id=\"mobile\" name=\"mobile\" />\t\n<input type=\"hidden\" id=\"email\" name=\"email\" />\n\n<input type=\"hidden\" id=\"isTelephonyEnable\" name=\"isTelephonyEnable\"  value=\"");
      out.print(isTelephonyEnable);
      // Each poll fetches call details as XML. A caller number of None stops processing. Otherwise
      // the alert shows name, organisation and number, offers view and log links for a known
      // contact or add-contact links for an unknown one, and hides itself after 60000 ms.
      out.write("\">\n</form>\n\n\n<script>\nvar isTelephonyEnable = document.getElementById(\"isTelephonyEnable\").value;\nif(isTelephonyEnable == \"true\")\n{\n\nwindow.setInterval(\"incomingCall()\", 2000);\n}\n</script>\n<script>\nfunction incomingCall()\n{\n\nvar supporRepId = document.getElementById('loggedSupportRepId').value;\n\nvar url =  \"/servlet/SCPAjaxUtil?action=getCallDetails&supporRepId=\"+supporRepId;\n\nAjaxAPI.sendRequest({METHOD:\"GET\",URL:url,ONSUCCESSFUNC:\"processDetails\"});\n\n\n\n}\n\n\nprocessDetails = function processDetails(response,reqOptions)\n{\n\n\t//for IE\n\tif (window.ActiveXObject)\n  \t{\n  \t\txmlDoc = new ActiveXObject(\"Microsoft.XMLDOM\");\n  \t\txmlDoc.async = false;\n \t\txmlDoc.loadXML(response.responseText);\n  \t}\n\t// code for Mozilla, Firefox, Opera, etc.\n\telse\n  \t{\n  \t\tvar parser = new DOMParser();\n  \t\txmlDoc = parser.parseFromString(response.responseText,\"text/xml\");\n  \t}\n\n\tvar x = xmlDoc.documentElement;\n\n \tvar callNumber;\n\n\tvar callName;\n\n\tvar conUserId;\n\n\tvar orgName=\"\";\n\n\tvar conName=\"unknown contact\";\n\n\tvar links = \"\";\n\n\tvar landline;\n");
      out.write("\t\n\tvar emailId;\n\n\tvar mobile;\n\n\tvar twitterId;\n\n\tvar scrnName;\n\n\n\tif (x.getElementsByTagName(\"callerNum\")[0].childNodes.length > 0)\n\t{\n\t\tcallNumber = x.getElementsByTagName(\"callerNum\")[0].childNodes[0].nodeValue;\n\t\n\n\t\tif (\"None\" == callNumber)\n\t\t{\n\t\t\treturn ;\n\n\t\t}\n\t\t\n\t}\n\n\tif(x.getElementsByTagName(\"callerName\")[0].childNodes.length)\n\t{\n\t\t\n\t\tcallName = x.getElementsByTagName(\"callerName\")[0].childNodes[0].nodeValue;\n\n\t}\n\tif(x.getElementsByTagName(\"userId\")[0].childNodes.length)\n\t{\n\t\t\n\t\tconUserId = x.getElementsByTagName(\"userId\")[0].childNodes[0].nodeValue;\n\n\t}\n\n\tif(x.getElementsByTagName(\"orgName\")[0].childNodes.length)\n\t{\n\t\t\n\t\torgName = x.getElementsByTagName(\"orgName\")[0].childNodes[0].nodeValue;\n\n\t}\n\n\tif(x.getElementsByTagName(\"firstName\")[0].childNodes.length)\n\t{\n\t\t\n\t\tconName = x.getElementsByTagName(\"firstName\")[0].childNodes[0].nodeValue;\n\n\t}\n\n\tif(x.getElementsByTagName(\"email\")[0].childNodes.length)\n\t{\n\t\t\n\t\temailId = x.getElementsByTagName(\"email\")[0].childNodes[0].nodeValue;\n\n\t}\n\n\tif(x.getElementsByTagName(\"mobile\")[0].childNodes.length)\n");
      out.write("\t{\n\t\t\n\t\tmobile = x.getElementsByTagName(\"mobile\")[0].childNodes[0].nodeValue;\n\n\t}\n\n\tif(x.getElementsByTagName(\"landline\")[0].childNodes.length)\n\t{\n\t\t\n\t\tlandline = x.getElementsByTagName(\"landline\")[0].childNodes[0].nodeValue;\n\n\t}\n\n\tif(x.getElementsByTagName(\"twitterId\")[0].childNodes.length)\n\t{\n\t\t\n\t\tscrnName = x.getElementsByTagName(\"twitterId\")[0].childNodes[0].nodeValue;\n\n\t}\n\n\n\n\tif(mobile != 'null')\n\t{\n\t\tif(document.ReqCreateForm.mobile)\n\t\t{\n\t\t\tdocument.ReqCreateForm.mobile.value=mobile;\n\t\t}\n\t\telse\n\t\t{\n\n\t\t\tdocument.getElementById('mobile').value = mobile;\n\n\t\t}\n\t}\n\n\tif(landline != 'null')\n\t{\n\n\t\tif(document.ReqCreateForm.contactNumber)\n\t\t{\n\t\t\tdocument.ReqCreateForm.contactNumber.value=landline;\n\t\t}\n\t\telse\n\t\t{\n\n\t\t\tdocument.getElementById('contactNumber').value = landline;\n\n\t\t}\n\t}\n\n\tif(emailId != 'null')\n\t{\n\n\t\tif(document.ReqCreateForm.email)\n\t\t{\n\t\t\tdocument.ReqCreateForm.email.value=emailId;\n\t\t}\n\t\telse\n\t\t{\n\n\t\t\tdocument.getElementById('email').value = emailId;\n\n\t\t}\n\n\t}\n\n\tif(scrnName != 'null')\n\t{\n\n\t\tif(document.ReqCreateForm.twitterId)\n");
      // Contact names longer than 20 characters are cut to 17 plus three dots; for example, a
      // 25-character name shows as its first 17 characters followed by ....
      out.write("\t\t{\n\t\t\tdocument.ReqCreateForm.twitterId.value=scrnName;\n\t\t}\n\t\telse\n\t\t{\n\n\t\t\tdocument.getElementById('twitterId').value = scrnName;\n\n\t\t}\n\t}\n\n\n\n\n\tvar len = conName.length;\n\tif(len > 20)\n\t{\n\t\tconName = conName.substring(0,17) + \"...\";\t\n\t}\n\n\tvar callDet = \"<span class='normalbold'>");
      out.print(bnd.getString("sdp.common.telephony.call.from"));
      out.write("</span>&nbsp;<span id='contactName'>\"+conName+\"</span><br>\"+orgName+\"<br><span class='normalbold' id='contactNumber'>\"+callNumber+\"</span><br>\";\n\n\n\n\tdocument.getElementById('callstatusmsg').innerHTML=callDet;\n\n\n\tdocument.getElementById('callerId').value=conUserId;\n\n\tif(conUserId != 'null' && conUserId != \"\")\n\t{\n\n\t\tlinks =\"<a href='javascript:void(0)' onclick=\\\"javascript:viewRequests('\"+conUserId+\"')\\\">");
      out.print(bnd.getString("sdp.common.telephony.customer.viewreq"));
      out.write("</a> | <a href='javascript:void(0)' onclick=\\\"javascript:viewDetails('\"+conUserId+\"')\\\">");
      out.print(bnd.getString("sdp.common.telephony.customer.viewdetails"));
      out.write("</a> | <a href='javascript:void(0)' onclick=\\\"javascript:logRequest('\"+conUserId+\"')\\\">");
      out.print(bnd.getString("sdp.common.telephony.customer.logreq"));
      out.write("</a>\";\n\t}\n\telse\n\t{\n\n\t\tlinks =\"<a href='RequesterDef.do?toShowView=addForm&fromModule=telephony&callerNum=\"+callNumber+\"'>");
      out.print(bnd.getString("sdp.common.telephony.add.contact"));
      out.write("</a> | <a href='/WorkOrder.do'>");
      out.print(bnd.getString("sdp.common.telephony.customer.logreq"));
      out.write("</a>\";\n\t}\n\n\n\n\tdocument.getElementById('callAlertLinks').innerHTML=links;\n\n\tdocument.getElementById('outgoingcall').style.display='none';\n\n\tdocument.getElementById('incomingcall').style.display='block';\n\n\tdocument.getElementById('callstatusdiv').className=\"IncomingCallDiv\";\n\tdocument.getElementById('callstatusimg').className=\"IncomingCallImg\";\t\n\n\tshowCallAlert('CallAlertDiv');\n\n\tsetTimeout(\"hideCallAlert('CallAlertDiv')\",60000);\n\n\n}\n\nfunction showCallAlert(showDiv)\n{\n\n\n\tif((document.getElementById(showDiv).style.display) == 'none')\n\t{\n\n\t\tdocument.getElementById(showDiv).style.display = 'block';\n\n\t}\n\n\n\n}\nfunction hideCallAlert(hideDiv)\n{\n\n\n\n\tif((document.getElementById(hideDiv).style.display) == 'block')\n\t{\n\n\t\tdocument.getElementById(hideDiv).style.display = 'none';\n\n\t}\n\n}\n\n\nfunction viewRequests(callerID)\n{\n\n\n\tvar reqUrl = \"/ContactsRequestList.do?reqID=\"+callerID;//No I18N\n\n\tNewWindow(reqUrl,'UserDefined','800','350','yes','center');\n\n}\n\nfunction viewDetails(callerID)\n{\n\n\n\tvar url =  \"/RequesterDef.do?id=\"+callerID+\"&popUserDetails=true&mode=edit\";\n");
      // logRequest fills the request form's caller ID, marks it as coming from telephony, clears
      // quickReq and submits. The final lines widen searchText, written by the search form above,
      // on screens wider than 1024 pixels.
      out.write("\n\tNewWindow(url,'userdetails','400','250','yes','center');\n\n}\n\nfunction logRequest(callerID)\n{\n\n\n\tif(document.ReqCreateForm.reqID)\n\t{\n\t\tdocument.ReqCreateForm.reqID.value=callerID;\n\t}\n\telse\n\t{\n\n\t\tdocument.getElementById('calledreqID').value = callerID;\n\n\t}\n\n\n\t//document.ReqCreateForm.contactNumber.value=document.getElementById('contactNumber').innerHTML;\n\n\tdocument.ReqCreateForm.fromModule.value=\"telephony\";//No I18N\n\tdocument.getElementById('quickReq').value = null;\n\n\n\tdocument.ReqCreateForm.submit();\n\n}\nif (screen.width > 1024)\n{\ndocument.getElementById('searchText').style.width = '220px';\n}\n</script>\n\n\n");
      out.write('\n');
      out.write('\n');
      out.write("\n      <br>\n    </td>\n<!--End page below tab -->\t\n  </tr>\n</table>\n</body>\n</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException is how a tag ends the page early, and it is ignored. Any other error
      // clears buffered output when a buffer exists and is handed to the page context's error
      // handling.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including each early return inside the try
      // block.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

}
