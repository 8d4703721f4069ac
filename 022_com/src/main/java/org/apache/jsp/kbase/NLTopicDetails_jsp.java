/*
 * Renders one knowledge-base topic inside the customer portal frame: header links, logo and name,
 * a search form, a topic picker, the topic's sub-topics, a paged list of its solutions, and a
 * right column with login, search and sidebar boxes, all styled from the request's preview
 * Hashtable. Request attributes such as preview, topicHierarchy, topicList, subTopics,
 * listSolution and id must be set before this page runs. _jspService writes the HTML top to bottom
 * and drives Struts, JSTL and table tag handlers through their start, body and end calls, taking
 * each handler from a pool built in _jspInit. When the portal module is off, an authorization
 * error body is written instead.
 */
package org.apache.jsp.kbase;

import com.adventnet.webclient.components.increments.RecordsNavigationTag;
import com.adventnet.webclient.components.table.RowTag;
import com.adventnet.webclient.components.table.TableModelTag;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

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
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.MultiboxTag;
import org.apache.struts.taglib.html.OptionTag;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.taglib.logic.NotPresentTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.taglibs.standard.tag.common.core.ChooseTag;
import org.apache.taglibs.standard.tag.common.core.OtherwiseTag;
import org.apache.taglibs.standard.tag.el.core.ForEachTag;
import org.apache.taglibs.standard.tag.el.core.IfTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;
import org.apache.taglibs.standard.tag.el.core.WhenTag;

/**
 * The container normally shares one instance across requests, so all per-request state lives in
 * locals of _jspService and its helpers; the only instance fields are the tag handler pools, which
 * are built once in _jspInit and released in _jspDestroy.
 */
public final class NLTopicDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
  implements org.apache.jasper.runtime.JspSourceDependent
{
  /**
   * Holds the paths of the included fragments this page's markup depends on; getDependants reports
   * them. The initial capacity of 8 matches the eight paths added in the static block below.
   */
  private static java.util.Vector _jspx_dependants = new java.util.Vector(8);
  /**
   * One pool per distinct tag and attribute set, as spelled out in each field name, because a
   * pooled handler keeps attribute values between uses. A handler taken with get is handed back
   * with reuse only after its doEndTag returns normally; on the SKIP_PAGE path the caller returns
   * without calling reuse.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_method_action; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_style_property_nobody; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property_onchange; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_option_value_styleClass; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_name_id; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_option_value; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_table_dataSource; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_choose; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_when_test; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_otherwise; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_forEach_var_items; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_if_test; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_out_value_nobody; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_rows; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_multibox_value_property_nobody; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody; private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
  static { _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/kbase/../common/PortalHeader.jspf");
    _jspx_dependants.add("/kbase/../kbase/SelectTopics.jspf");
    _jspx_dependants.add("/kbase/../kbase/NLBrowseByTopics.jspf");
    _jspx_dependants.add("/admin/NavigateByAdminRecords.jspf");
    _jspx_dependants.add("/kbase/../common/PortalLoginAndSideBarSection.jspf");
    _jspx_dependants.add("/kbase/../common/PortalFooterSection.jspf"); }

  /**
   * Turns the dependency list into a map from path to -1L. If the same path were added twice, the
   * merge function (a, b) -> a keeps the first entry, so eight distinct paths give eight entries,
   * each with -1L. The order of entries in the map is not promised by Collectors.toMap.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Runs once before the first request. Every pool field must be set here, because _jspService and
   * the helper methods call get and reuse on them without null checks; adding a new tag use means
   * adding a pool field, creating it here and releasing it in _jspDestroy.
   */
  public void _jspInit() {
    this._jspx_tagPool_html_form_method_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_html_text_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_html_select_styleClass_style_property_onchange = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_html_option_value_styleClass = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_logic_iterate_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_bean_define_property_name_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_html_option_value = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_table_table_dataSource = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_c_choose = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_c_when_test = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_c_otherwise = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_c_forEach_var_items = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_c_if_test = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_c_out_value_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_table_rows = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_html_multibox_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_html_text_styleClass_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool created in _jspInit, which lets the pooled handlers run their own release
   * logic. After this no request may be served, since the pools are no longer usable.
   */
  public void _jspDestroy() {
    this._jspx_tagPool_html_form_method_action.release();
    this._jspx_tagPool_html_text_style_property_nobody.release();
    this._jspx_tagPool_html_hidden_value_property_nobody.release();
    this._jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
    this._jspx_tagPool_html_form_action.release();
    this._jspx_tagPool_html_select_styleClass_style_property_onchange.release();
    this._jspx_tagPool_html_option_value_styleClass.release();
    this._jspx_tagPool_logic_present_scope_name.release();
    this._jspx_tagPool_logic_iterate_name_id.release();
    this._jspx_tagPool_bean_define_property_name_id_nobody.release();
    this._jspx_tagPool_html_option_value.release();
    this._jspx_tagPool_table_table_dataSource.release();
    this._jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo.release();
    this._jspx_tagPool_c_choose.release();
    this._jspx_tagPool_c_when_test.release();
    this._jspx_tagPool_c_otherwise.release();
    this._jspx_tagPool_c_forEach_var_items.release();
    this._jspx_tagPool_c_if_test.release();
    this._jspx_tagPool_c_out_value_nobody.release();
    this._jspx_tagPool_table_rows.release();
    this._jspx_tagPool_html_multibox_value_property_nobody.release();
    this._jspx_tagPool_logic_notPresent_scope_name.release();
    this._jspx_tagPool_bean_message_key_nobody.release();
    this._jspx_tagPool_html_text_styleClass_style_property_nobody.release();
  }


  /**
   * Produces the whole response in one pass. Output goes to a buffered JspWriter, so if anything
   * throws before the buffer flushes, the catch block can discard partial HTML before error
   * handling. Each tag use follows the same protocol: take a handler, set page context and parent,
   * set attributes, call doStartTag, loop the body while doAfterBody answers EVAL_BODY_AGAIN (2),
   * then call doEndTag and return the handler to its pool.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
  {
    // These start as null so the catch and finally blocks can tell how far setup got; for example,
    // if getDefaultFactory fails, _jspxFactory stays null and no page context is released.
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    // Wraps the whole page so any Throwable, including those from tag handlers and from the
    // utility singletons, reaches the page-context error handling below, and so the page context
    // is released in the finally block on every path.
    try
    {
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type must be set before getPageContext, because the page context creates the
      // writer that uses this charset.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-character buffer, and
      // auto-flush on. With a session requested, the session local below is non-null, which later
      // reads such as session.getAttribute rely on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);

      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();


      // _jspx_out keeps the top-level writer because out is swapped for a BodyContent whenever a
      // tag buffers its body; the catch block restores out from _jspx_out before clearing the
      // buffer.
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<!DOCTYPE html>\n<html>\n<head>\n");

      // Any non-null fromPage request attribute switches the head to a plain charset meta tag;
      // otherwise an IE compatibility meta tag is written. Exactly one of the two is written.
      boolean isFromRequest = request.getAttribute("fromPage") != null;
      if (isFromRequest) { out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
      } else {
        out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      }
      out.write(10);
      out.write("\n\n\n\n\n\n");
      out.write("\n");
      // bnd supplies the localized strings for the rest of the page; it is built from the request,
      // so labels follow the request's locale. Later getString calls all go through this one
      // instance.
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      out.write(10);

      // The build number is appended to every stylesheet and script URL below, so those URLs
      // change from one build to the next.
      String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
      // The returned instance is not kept; only the call itself happens here.
      com.adventnet.servicedesk.utils.SDAuthorizationUtil.getInstance();out.write(10);


      // The user type comes from the session here, while most link choices further down test a
      // userType request attribute instead; the two can differ.
      String sdUserType = (String)session.getAttribute("userType");
      String defaultThemeLink = "/style/default-theme.css";
      String scpimagesLink = "/style/scpimages.css";
      java.lang.Long sessionPortalID = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getPortalID(request);
      org.json.JSONObject scp_Object = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSCPObject(request);
      // A requester with a known portal gets that portal's own theme file and the grey image set.
      // For example, sessionPortalID 5 gives /custom/style/themes_5.css; with no portal or another
      // user type the default theme and image stylesheets stay.
      if (("Requester".equals(sdUserType)) && (sessionPortalID != null)) {
        defaultThemeLink = "/custom/style/themes_" + sessionPortalID + ".css";
        scpimagesLink = "/style/scpgreyimages.css";
      }
      // The returned value is discarded here; the portal-link footer calls getDidNumber again when
      // it needs the number.
      com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getDidNumber();


      // The JSON object is printed as the right-hand side of a JavaScript assignment, so its text
      // form must be valid script; a null object prints as null.
      out.write("\n<script>var scp_obj = ");
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      // Character 63 is a question mark, so the build number becomes the query string of the theme
      // URL, for example default-theme.css?<build>.
      out.write(63);
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write(63);
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");


      // Printed below inside single quotes, so client script sees the string 'true' or 'false',
      // not a boolean; a check such as if (isPortalEnabled) is true for both.
      boolean isPortalEnabled = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");


      // Any locale whose language code trims to zh, such as zh_CN or zh_TW, switches to the
      // Chinese stylesheet; every other locale, and a null locale, keeps /style/style.css.
      Locale loc = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
      String cssLink = "/style/style.css";
      if ((loc != null) && (loc.getLanguage().trim().equalsIgnoreCase("zh"))) {
        cssLink = "/style/style_zh.css";
      }
      // Marks on the request that the main stylesheet has been emitted; nothing on this page reads
      // the attribute back.
      request.setAttribute("CSS_SET", "true");

      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write(63);
      out.print(buildNum);
      // The script loader is fetched first, then includeSDPScripts is called with the context
      // path, three flags that default to false or an empty object when the page has not defined
      // them, and the locale string, so the loader can pick localized script files.
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      // loc.toString() gives the language_COUNTRY form, for example en_US.
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write(10);
      out.write(10);
      out.write(10);


      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


      out.write("\n<title>");
      out.print(com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n</head>\n");

      // The module flag is queried again rather than reusing isPortalEnabled; both read the
      // SelfServicePortal module state. True renders the full portal frame, false the
      // authorization error body near the end.
      if (com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal")) {
        out.write("\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" >\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" id=\"portalmaintable\" align=\"center\">\n<tr>\n<td align=\"center\" class=\"portalbg\" valign=\"top\" >\n\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" height=\"100%\" align=\"center\" id=\"portalblock\">\n\t<!-- Portal Top Section Begin-->\n\t");

        // portalID is used for the logo image link and for the login form target; it may be null,
        // which would print as "null" in that form's URL.
        java.lang.Long portalID = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getPortalID(request);
        // The department IDs returned for the portal are not kept; only the call is made.
        com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getDepartmentIDsForPortal(portalID);
        // Read now but only tested near the end, where "true" adds the product credit row under
        // the footer.
        String isPortalLink = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getMailSettings("CustomerPortal", "PortalLink");

        // preview carries all appearance settings as strings. Colors are stored without a leading
        // '#', since the markup writes '#' itself, and values are printed straight into style
        // attributes, so each must already be valid CSS text, such as a font family or a size like
        // 12px.
        java.util.Hashtable preview = (java.util.Hashtable)request.getAttribute("preview");
        // Counts rendered solution rows across the whole table; even counts get a plain row and
        // odd counts a grey one.
        int rowNumber = 0;
        String portalName = (String)preview.get("portalName");
        String prop1 = (String)preview.get("property1");
        String prop2 = (String)preview.get("property2");
        String prop3 = (String)preview.get("property3");
        String prop4 = (String)preview.get("property4");
        String prop5 = (String)preview.get("property5");
        String prop6 = (String)preview.get("property6");
        String prop7 = (String)preview.get("property7");
        String prop8 = (String)preview.get("property8");
        String prop9 = (String)preview.get("property9");
        String prop10 = (String)preview.get("property10");
        String prop11 = (String)preview.get("property11");
        String prop12 = (String)preview.get("property12");
        String prop13 = (String)preview.get("property13");
        String prop14 = (String)preview.get("property14");
        String prop15 = (String)preview.get("property15");
        String prop16 = (String)preview.get("property16");
        String hBgColor = (String)preview.get("headBgColor");
        String hLinkColor = (String)preview.get("headLinkColor");
        String contBgColor = (String)preview.get("contBgColor");
        String cBgColor = (String)preview.get("contentBgColor");
        String cColor = (String)preview.get("contentColor");
        String sBgColor = (String)preview.get("sidebarBgColor");
        String sBorColor = (String)preview.get("sidebarBorColor");
        String sColor = (String)preview.get("sidebarColor");
        String footerBg = (String)preview.get("footerBg");
        // Set from prop13 just before the content column is written; it always holds the side
        // opposite to prop13.
        String prop17 = null;
        out.write("\n\t<tr>\n<td class=\"portaltop\" style=\"background-color:#");
        out.print(hBgColor);
        out.write(";\" valign=\"top\">\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" height=\"100%\" id=\"PorTalTopSec\" >\n\t\t\t <tr>\n\t\t\t <td valign=\"middle\" style=\"padding:0px 15px 0px 12px;\">\n\t\t\t\t <div style=\"position: relative; height:75px; margin-top:6px;\">                         \n\t\t\t<div id=\"PortalTopLinks\" class=\"portalHeadRightLink\" > \n\t\t\t\t\t \t");


        // Header links appear only when the showHeaderLinks key is present, whatever its value.
        // Names and URLs are parallel lists from request attributes matched by index, so the URL
        // list must hold at least as many entries as the name list.
        if ((String)preview.get("showHeaderLinks") != null) {
          ArrayList headLinkNamesList = (ArrayList)request.getAttribute("headLinkNames");
          if (headLinkNamesList != null) {
            Object[] headLinkNames = headLinkNamesList.toArray();
            ArrayList headLinkUrlsList = (ArrayList)request.getAttribute("headLinkUrls");

            Object[] headLinkUrls = headLinkUrlsList.toArray();

            out.write("\n\t\t\t\t\t\t<ul class=\"ULMenu\">\n\t\t\t\t\t\t\t");
            // One list item per name; the link uses prop5 as font family, hLinkColor as color and
            // prop6 as font size. For example, two names give two items, using headLinkUrls[0] and
            // headLinkUrls[1].
            for (int i = 0; i < headLinkNames.length; i++) {
              out.write("\n\t\t\t\t\t\t\t<li><a href=\"");
              out.print(headLinkUrls[i]);
              out.write("\" class=\"last\" style=\"font-family:");
              out.print(prop5);
              out.write("; color:#");
              out.print(hLinkColor);
              out.write("; font-size:");
              out.print(prop6);
              // Characters 59, 34 and 62 are ';', '"' and '>', closing the inline style attribute
              // and the opening anchor tag before the link text.
              out.write(59);
              out.write(34);
              out.write(62);
              out.print(headLinkNames[i]);
              out.write("</a></li>\n\t\t\t\t\t\t\t");
            }

            out.write("\n\t\t\t\t\t\t</ul>\n\t\t\t\t\t");
          }
        }

        out.write("\n\t\t\t</div>\n\t\t\t\t");
        // The logo block is written only when showLogo is present; prop1 decides which side it
        // floats to.
        if ((String)preview.get("showLogo") != null) {
          out.write("\t\n\t\t\t \t<div id=\"PortalLogo\" style=\"float:");
          out.print(prop1);
          out.write("; width:195px;\" class=\"nonloglogo\">\t\n\t\t\t\t\t");


          // The image string is printed inside the img tag as raw attribute text, so it must carry
          // the src attribute itself; the tag adds only style, border and align.
          String imageStr = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getPortalImageLink(portalID);
          out.write("\n                                    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" >\n                                            <tr>\n                                                <td class=\"nonloglogo\"><img ");
          out.print(imageStr);
          out.write(" style=\"max-width:190px;\" border=\"0\" align=\"middle\" /></td>\n                                            </tr>\n                                    </table>\n\t\t\t </div>\n\t\t\t ");
        }


        out.write("\n\t\t\t <div id=\"PortalName\" class=\"nonlogporname PortalHLinkTxt\" style=\"font-family:");
        out.print(prop2);
        out.write("; color:#");
        out.print(hLinkColor);
        out.write("; font-size:");
        out.print(prop3);
        out.write("; text-align:");
        out.print(prop4);
        out.write(";\" >\n\t\t");
        // The portal name appears only when it is non-empty and showName is present; otherwise a
        // non-breaking space keeps the div from collapsing.
        if ((portalName == null) || (portalName.equals("")) || ((String)preview.get("showName") == null))
        {
          out.write("\t\n&nbsp;\n");
        } else {
          out.write(10);
          out.write(9);
          out.write(9);
          out.print(portalName);
          out.write(10);
        }

        out.write("\n</div>\n</div>\n\t\t\t </td>\n\t\t\t </tr>\n\t\t</table>\n</td>\n</tr>\n");


        out.write(" \n\t<!-- Portal Top Section Ends-->\n\t\n\t<tr>\n\t<td valign=\"top\" align=\"center\" class=\"portaltopgrad\" style=\"background:#");
        out.print(contBgColor);
        out.write(";\">\t\n\t<!-- Portal Center Content Begin--> \n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"center\" class=\"PortCenterTable\">\n              <tr><td><img src=\"/images/spacer.gif\" border=\"0\" height=\"20\" /></td></tr>\n\t\t     \n\t\t\t<tr>\n\t\t\t\t<td style=\"padding:0px 20px 20px 20px;\">\n\t\t\t\t\t");

        // The main content floats opposite to the right column. For example, prop13 "left" puts
        // the content on the right; any other value, including "right", puts it on the left.
        // prop13 must not be null here.
        if (prop13.equals("left")) prop17 = "right"; else
          prop17 = "left";
        out.write("\n\t\t\t<div id=\"PortalContLeft\" style=\"float:");
        out.print(prop17);
        out.write(";\" > \n\t\t\t<!-- Request Access Section Begin-->  \n\t\t\t\t<div align=\"left\">\n\t\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t\t\t       <tr><td align=\"left\" class=\"breadcrumbNav\" style=\"padding-bottom:8px;\"><a href=\"");
        // A userType request attribute chooses the .do form of each link, its absence the .sd
        // form; the same test picks the topic URLs, the browse script flag and the paging action
        // further down.
        out.print(request.getAttribute("userType") == null ? "SolutionsHome.sd" : "SolutionsHome.do");
        out.write("\">");
        out.print(bnd.getString("sdp.header.home"));
        out.write("</a>&nbsp;&gt;&nbsp;<span class=\"breadcrumbBold\">");
        out.print(bnd.getString("sdp.admin.webportalpreview.browsesolutions"));
        out.write("</span></td></tr>\t\n\t\t\t\t<tr>\n  \t\t\t\t\t<td ><table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\n\t\t\t\t<tr>\n\t\t\t\t<td width=\"60\" valign=\"top\"><img src=\"../images/portal-browse-solutions.gif\" width=\"45\" height=\"52\" border=\"0\" /></td>\n\t\t\t\t<td><span class=\"h2\">");
        out.print(bnd.getString("sdp.admin.webportalpreview.browsesolutions"));
        out.write("</span><p class=\"subDet\" style=\"padding:0px; margin:4px 0px 0px 0px;\">");
        out.print(bnd.getString("sdp.admin.webportalconfiguration.browsesolutions"));
        out.write("</p> \n\t\t\t\t</td> \n\t\t\t\t</tr> \n\t\t\t\t \n\t\t\t</table></td>\n\t\t\t\t</tr>\n\t<tr>\n\t\t<td >\n\t\t\t<table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" align=\"left\" width=\"100%\" style=\"margin:10px 0px 0px 60px;\">\n \n\t\t\t<tr>\n\t\t\t\t<td valign=\"middle\" align=\"center\" >\n\t\t\t\t\t<div style=\"height:30px;\">\n\n\t\t\t\t\t<div style=\"float:left;\">\n\t\t\t\t\t");

        // First search form, posting to the /SolutionSearch action. Its parent is null because no
        // enclosing custom tag is open at this point.
        org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag)this._jspx_tagPool_html_form_method_action.get(org.apache.struts.taglib.html.FormTag.class);
        _jspx_th_html_form_0.setPageContext(_jspx_page_context);
        _jspx_th_html_form_0.setParent(null);

        _jspx_th_html_form_0.setMethod("post");
        _jspx_th_html_form_0.setAction("/SolutionSearch");
        // A start result of 0 (SKIP_BODY) skips the whole body; any other value renders it, and
        // the loop repeats only while doAfterBody returns 2 (EVAL_BODY_AGAIN).
        int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
        if (_jspx_eval_html_form_0 != 0) {
          int evalDoAfterBody;
          do {
            out.write("\n\t\t\t\t\t<table cellpadding=\"5\" cellspacing=\"0\" border=\"0\" width=\"100%\" align=\"center\">\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td align=\"left\" >\n\t\t\t\t\t\t\t<div>\n\t\t\t\t\t\t\t");
            // The helper writes the searchText field and returns true only when its tag asked to
            // skip the rest of the page; the service method then returns at once and the finally
            // block still releases the page context.
            if (_jspx_meth_html_text_0(_jspx_th_html_form_0, _jspx_page_context))
              return;
            out.write("&nbsp;&nbsp;\n\t\t\t\t\t\t\t");

            HiddenTag _jspx_th_html_hidden_0 = (HiddenTag)this._jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
            _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
            _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
            _jspx_th_html_hidden_0.setProperty("selectName");
            // The hidden selectName field gets the localized "solutions" label from the resource
            // bundle for the request's locale, not from bnd.
            _jspx_th_html_hidden_0.setValue(com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.solutions"));

            _jspx_th_html_hidden_0.doStartTag();
            // An end result of 5 (SKIP_PAGE) stops the whole page; the handler is then not
            // returned to its pool.
            if (_jspx_th_html_hidden_0.doEndTag() == 5) {
              return;
            }
            this._jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
            out.write("\n\t\t\t\t\t\t\t");

            SubmitTag _jspx_th_html_submit_0 = (SubmitTag)this._jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(SubmitTag.class);
            _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
            _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
            _jspx_th_html_submit_0.setProperty("submitbutton");
            _jspx_th_html_submit_0.setStyleClass("formStyleButton");
            _jspx_th_html_submit_0.setTitleKey("sdp.solutions.header.search");
            _jspx_th_html_submit_0.setOnclick("return checkSearchText(this.form)");
            int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
            // Result 1 (EVAL_BODY_INCLUDE) writes the body straight to the current writer; any
            // other non-zero result buffers it, so out is swapped for a BodyContent that the tag
            // reads as its button label. popBody below must pair with this pushBody, otherwise
            // later output would land in the tag's buffer.
            if (_jspx_eval_html_submit_0 != 0) {
              if (_jspx_eval_html_submit_0 != 1) {
                out = _jspx_page_context.pushBody();
                _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
                _jspx_th_html_submit_0.doInitBody();
              }
              int evalDoAfterBody1;
              do {
                out.print(bnd.getString("sdp.leftpanel.search.title"));
                evalDoAfterBody1 = _jspx_th_html_submit_0.doAfterBody();
              } while (evalDoAfterBody1 == 2);
              if (_jspx_eval_html_submit_0 != 1) {
                out = _jspx_page_context.popBody();
              }
            }
            if (_jspx_th_html_submit_0.doEndTag() == 5) {
              return;
            }
            this._jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_submit_0);
            out.write("\n\t\t\t\t\t\t\t<input type=\"hidden\" value='");
            // The hidden solutionsSearchError field carries a localized message with a fixed id,
            // for client script such as checkSearchText to read.
            out.print(bnd.getString("sdp.solutions.header.search.jserror"));
            out.write("' id=\"solutionsSearchError\">\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t\t");
            evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          } while (evalDoAfterBody == 2);
        }


        if (_jspx_th_html_form_0.doEndTag() == 5) {
          return;
        }
        this._jspx_tagPool_html_form_method_action.reuse(_jspx_th_html_form_0);
        out.write("\n\n\t\t\t\t</div> \n\t\t\t\t</div>\n\t\t\t</td> \n\t\t\t<td>\n\t\t\t\t <div>\n\t\t\t\t\t\t");
        // browseTopic sends the value -1 to the solutions home and any other value to
        // showTopicDetails with that id; str true picks the .do URLs, false the .sd URLs.
        out.write("<script language=\"JavaScript\" type=\"text/JavaScript\">\n<!--\nfunction browseTopic(chooseTopic, str)\n{\n\tvar x = chooseTopic.value;\n\tif(x == -1)\n\t{\n            if(str)\n            {\n\t\twindow.open('SolutionsHome.do', '_parent');\n            }\n            else\n            {\n\t\twindow.open('SolutionsHome.sd', '_parent');\n            }\n\t}\n\telse\n\t{\n            if(str)\n            {\n\t\twindow.open('showTopicDetails.do?id='+x, '_parent');\n            }\n            else\n            {\n\t\twindow.open('showTopicDetails.sd?id='+x, '_parent');\n            }\n\t}\n}\n//-->\n</script>\n                                   \n\t\t\t\t    <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n\t\t\t\t    ");

        // Second form, for the topic picker; it names the /showTopicDetails action but the select
        // changes page through browseTopic instead of a submit.
        org.apache.struts.taglib.html.FormTag _jspx_th_html_form_1 = (org.apache.struts.taglib.html.FormTag)this._jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
        _jspx_th_html_form_1.setPageContext(_jspx_page_context);
        _jspx_th_html_form_1.setParent(null);

        _jspx_th_html_form_1.setAction("/showTopicDetails");
        int _jspx_eval_html_form_1 = _jspx_th_html_form_1.doStartTag();
        if (_jspx_eval_html_form_1 != 0) {
          int evalDoAfterBody;
          do {
            out.write("\n                                      <tr> \n                                        <td nowrap=\"nowrap\" class=\"fontBlack\">");
            out.print(bnd.getString("sdp.solutions.header.selectopic.browsing"));
            out.write("</td>\n                                        <td>\n");
            // Passes true to browseTopic when a userType request attribute exists and false when
            // it does not, matching the .do or .sd choice made for the breadcrumb link above.
            String onChangeStr = "browseTopic(this, true)";
            if (request.getAttribute("userType") == null) {
              onChangeStr = "browseTopic(this,false)";
            }
            out.write("\n                                       ");

            // The select is bound to the chooseTopic form property, so the option whose value
            // matches that property is rendered selected by the option tags.
            SelectTag _jspx_th_html_select_0 = (SelectTag)this._jspx_tagPool_html_select_styleClass_style_property_onchange.get(SelectTag.class);
            _jspx_th_html_select_0.setPageContext(_jspx_page_context);
            _jspx_th_html_select_0.setParent(_jspx_th_html_form_1);
            _jspx_th_html_select_0.setProperty("chooseTopic");
            _jspx_th_html_select_0.setStyleClass("formStyle");
            _jspx_th_html_select_0.setStyle("width:150px; margin-top:2px; height:20px;");
            _jspx_th_html_select_0.setOnchange(onChangeStr);
            int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
            if (_jspx_eval_html_select_0 != 0) {
              if (_jspx_eval_html_select_0 != 1) {
                out = _jspx_page_context.pushBody();
                _jspx_th_html_select_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
                _jspx_th_html_select_0.doInitBody();
              }
              int evalDoAfterBody1;
              do {
                out.write("\n                                            ");

                OptionTag _jspx_th_html_option_0 = (OptionTag)this._jspx_tagPool_html_option_value_styleClass.get(OptionTag.class);
                _jspx_th_html_option_0.setPageContext(_jspx_page_context);
                _jspx_th_html_option_0.setParent(_jspx_th_html_select_0);
                // The root option carries -1, the value browseTopic treats as "go to the solutions
                // home".
                _jspx_th_html_option_0.setValue("-1");
                _jspx_th_html_option_0.setStyleClass("combolevel00");
                int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
                if (_jspx_eval_html_option_0 != 0) {
                  if (_jspx_eval_html_option_0 != 1) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_html_option_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
                    _jspx_th_html_option_0.doInitBody();
                  }
                  int evalDoAfterBody2;
                  do {
                    out.print(bnd.getString("sdp.solutions.newtopic.roottopic"));
                    evalDoAfterBody2 = _jspx_th_html_option_0.doAfterBody();
                  } while (evalDoAfterBody2 == 2);
                  if (_jspx_eval_html_option_0 != 1) {
                    out = _jspx_page_context.popBody();
                  }
                }
                if (_jspx_th_html_option_0.doEndTag() == 5) {
                  return;
                }
                this._jspx_tagPool_html_option_value_styleClass.reuse(_jspx_th_html_option_0);
                out.write("\n\t\t\t\t\t    ");

                // The topic options are written only when topicHierarchy exists in request scope;
                // without it the picker holds just the root option.
                PresentTag _jspx_th_logic_present_0 = (PresentTag)this._jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
                _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
                _jspx_th_logic_present_0.setParent(_jspx_th_html_select_0);
                _jspx_th_logic_present_0.setName("topicHierarchy");
                _jspx_th_logic_present_0.setScope("request");
                int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
                if (_jspx_eval_logic_present_0 != 0) {
                  int evalDoAfterBody2;
                  do {
                    out.write("\n                                              ");

                    // Iterates over topicHierarchy, exposing each element as the hierarchy page
                    // attribute; the element must have id and name properties for the define tags
                    // below.
                    IterateTag _jspx_th_logic_iterate_0 = (IterateTag)this._jspx_tagPool_logic_iterate_name_id.get(IterateTag.class);
                    _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
                    _jspx_th_logic_iterate_0.setParent(_jspx_th_logic_present_0);
                    _jspx_th_logic_iterate_0.setId("hierarchy");
                    _jspx_th_logic_iterate_0.setName("topicHierarchy");
                    int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
                    if (_jspx_eval_logic_iterate_0 != 0) {
                      Object hierarchy = null;
                      if (_jspx_eval_logic_iterate_0 != 1) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_logic_iterate_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
                        _jspx_th_logic_iterate_0.doInitBody();
                      }
                      // The current element is fetched after doInitBody and again after each
                      // doAfterBody, because the iterate tag stores the next element only at those
                      // points.
                      hierarchy = _jspx_page_context.findAttribute("hierarchy");
                      int evalDoAfterBody3;
                      do {
                        out.write("\n                                                ");

                        // Copies the id property of the current element into the topicID page
                        // attribute; the name property is copied to topicName the same way just
                        // below.
                        DefineTag _jspx_th_bean_define_0 = (DefineTag)this._jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
                        _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
                        _jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
                        _jspx_th_bean_define_0.setId("topicID");
                        _jspx_th_bean_define_0.setName("hierarchy");
                        _jspx_th_bean_define_0.setProperty("id");
                        _jspx_th_bean_define_0.doStartTag();
                        if (_jspx_th_bean_define_0.doEndTag() == 5) {
                          return;
                        }
                        this._jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_0);
                        Object topicID = null;
                        // topicID must be non-null here, since every option branch below calls
                        // toString on it.
                        topicID = _jspx_page_context.findAttribute("topicID");
                        out.write("\n\t\t\t\t\t\t");

                        DefineTag _jspx_th_bean_define_1 = (DefineTag)this._jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
                        _jspx_th_bean_define_1.setPageContext(_jspx_page_context);
                        _jspx_th_bean_define_1.setParent(_jspx_th_logic_iterate_0);
                        _jspx_th_bean_define_1.setId("topicName");
                        _jspx_th_bean_define_1.setName("hierarchy");
                        _jspx_th_bean_define_1.setProperty("name");
                        _jspx_th_bean_define_1.doStartTag();
                        if (_jspx_th_bean_define_1.doEndTag() == 5) {
                          return;
                        }
                        this._jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_1);
                        Object topicName = null;
                        topicName = _jspx_page_context.findAttribute("topicName");
                        out.write(10);
                        // The topic level is encoded in the leading indentation of the name.
                        String name = optionLabel(URLDecoder.decode((String)topicName, "UTF-8"));
                        // The stored name is URL-decoded as UTF-8 (a '+' becomes a space) and
                        // passed through optionLabel. The level is the count of leading &nbsp;
                        // before the bullet: 3, 6, 9, 12 and 15 give combolevel1 to combolevel5.
                        // For example, "&nbsp;&nbsp;&nbsp;&#8226;&nbsp;Printers" is level 1. A
                        // name with no indentation, or any other prefix, falls to combolevel0.
                        if (name.startsWith("&nbsp;&nbsp;&nbsp;&#8226;&nbsp;")) {
                          out.write("\n                                                  ");

                          OptionTag _jspx_th_html_option_1 = (OptionTag)this._jspx_tagPool_html_option_value_styleClass.get(OptionTag.class);
                          _jspx_th_html_option_1.setPageContext(_jspx_page_context);
                          _jspx_th_html_option_1.setParent(_jspx_th_logic_iterate_0);
                          _jspx_th_html_option_1.setStyleClass("combolevel1");
                          // The option value is the topic id, which browseTopic reads as the
                          // target id; the label printed in the body is the escaped name with its
                          // indentation entities kept.
                          _jspx_th_html_option_1.setValue(topicID.toString());
                          int _jspx_eval_html_option_1 = _jspx_th_html_option_1.doStartTag();
                          if (_jspx_eval_html_option_1 != 0) {
                            if (_jspx_eval_html_option_1 != 1) {
                              out = _jspx_page_context.pushBody();
                              _jspx_th_html_option_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
                              _jspx_th_html_option_1.doInitBody();
                            }
                            int evalDoAfterBody4;
                            do {
                              out.print(name);
                              evalDoAfterBody4 = _jspx_th_html_option_1.doAfterBody();
                            } while (evalDoAfterBody4 == 2);
                            if (_jspx_eval_html_option_1 != 1) {
                              out = _jspx_page_context.popBody();
                            }
                          }
                          if (_jspx_th_html_option_1.doEndTag() == 5) {
                            return;
                          }
                          this._jspx_tagPool_html_option_value_styleClass.reuse(_jspx_th_html_option_1);
                          out.write(10);
                        } else if (name.startsWith("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&#8226;&nbsp;")) {
                          out.write("\n                                                  ");

                          OptionTag _jspx_th_html_option_2 = (OptionTag)this._jspx_tagPool_html_option_value_styleClass.get(OptionTag.class);
                          _jspx_th_html_option_2.setPageContext(_jspx_page_context);
                          _jspx_th_html_option_2.setParent(_jspx_th_logic_iterate_0);
                          _jspx_th_html_option_2.setStyleClass("combolevel2");
                          _jspx_th_html_option_2.setValue(topicID.toString());
                          int _jspx_eval_html_option_2 = _jspx_th_html_option_2.doStartTag();
                          if (_jspx_eval_html_option_2 != 0) {
                            if (_jspx_eval_html_option_2 != 1) {
                              out = _jspx_page_context.pushBody();
                              _jspx_th_html_option_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
                              _jspx_th_html_option_2.doInitBody();
                            }
                            int evalDoAfterBody4;
                            do {
                              out.print(name);
                              evalDoAfterBody4 = _jspx_th_html_option_2.doAfterBody();
                            } while (evalDoAfterBody4 == 2);
                            if (_jspx_eval_html_option_2 != 1) {
                              out = _jspx_page_context.popBody();
                            }
                          }
                          if (_jspx_th_html_option_2.doEndTag() == 5) {
                            return;
                          }
                          this._jspx_tagPool_html_option_value_styleClass.reuse(_jspx_th_html_option_2);
                          out.write(10);
                        } else if (name.startsWith("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&#8226;&nbsp;")) {
                          out.write("\n                                                  ");

                          OptionTag _jspx_th_html_option_3 = (OptionTag)this._jspx_tagPool_html_option_value_styleClass.get(OptionTag.class);
                          _jspx_th_html_option_3.setPageContext(_jspx_page_context);
                          _jspx_th_html_option_3.setParent(_jspx_th_logic_iterate_0);
                          _jspx_th_html_option_3.setStyleClass("combolevel3");
                          _jspx_th_html_option_3.setValue(topicID.toString());
                          int _jspx_eval_html_option_3 = _jspx_th_html_option_3.doStartTag();
                          if (_jspx_eval_html_option_3 != 0) {
                            if (_jspx_eval_html_option_3 != 1) {
                              out = _jspx_page_context.pushBody();
                              _jspx_th_html_option_3.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
                              _jspx_th_html_option_3.doInitBody();
                            }
                            int evalDoAfterBody4;
                            do {
                              out.print(name);
                              evalDoAfterBody4 = _jspx_th_html_option_3.doAfterBody();
                            } while (evalDoAfterBody4 == 2);
                            if (_jspx_eval_html_option_3 != 1) {
                              out = _jspx_page_context.popBody();
                            }
                          }
                          if (_jspx_th_html_option_3.doEndTag() == 5) {
                            return;
                          }
                          this._jspx_tagPool_html_option_value_styleClass.reuse(_jspx_th_html_option_3);
                          out.write(10);
                        } else if (name.startsWith("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&#8226;&nbsp;")) {
                          out.write("\n                                                  ");

                          OptionTag _jspx_th_html_option_4 = (OptionTag)this._jspx_tagPool_html_option_value_styleClass.get(OptionTag.class);
                          _jspx_th_html_option_4.setPageContext(_jspx_page_context);
                          _jspx_th_html_option_4.setParent(_jspx_th_logic_iterate_0);
                          _jspx_th_html_option_4.setStyleClass("combolevel4");
                          _jspx_th_html_option_4.setValue(topicID.toString());
                          int _jspx_eval_html_option_4 = _jspx_th_html_option_4.doStartTag();
                          if (_jspx_eval_html_option_4 != 0) {
                            if (_jspx_eval_html_option_4 != 1) {
                              out = _jspx_page_context.pushBody();
                              _jspx_th_html_option_4.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
                              _jspx_th_html_option_4.doInitBody();
                            }
                            int evalDoAfterBody4;
                            do {
                              out.print(name);
                              evalDoAfterBody4 = _jspx_th_html_option_4.doAfterBody();
                            } while (evalDoAfterBody4 == 2);
                            if (_jspx_eval_html_option_4 != 1) {
                              out = _jspx_page_context.popBody();
                            }
                          }
                          if (_jspx_th_html_option_4.doEndTag() == 5) {
                            return;
                          }
                          this._jspx_tagPool_html_option_value_styleClass.reuse(_jspx_th_html_option_4);
                          out.write(10);
                        } else if (name.startsWith("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&#8226;&nbsp;")) {
                          out.write("\n                                                  ");

                          OptionTag _jspx_th_html_option_5 = (OptionTag)this._jspx_tagPool_html_option_value_styleClass.get(OptionTag.class);
                          _jspx_th_html_option_5.setPageContext(_jspx_page_context);
                          _jspx_th_html_option_5.setParent(_jspx_th_logic_iterate_0);
                          _jspx_th_html_option_5.setStyleClass("combolevel5");
                          _jspx_th_html_option_5.setValue(topicID.toString());
                          int _jspx_eval_html_option_5 = _jspx_th_html_option_5.doStartTag();
                          if (_jspx_eval_html_option_5 != 0) {
                            if (_jspx_eval_html_option_5 != 1) {
                              out = _jspx_page_context.pushBody();
                              _jspx_th_html_option_5.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
                              _jspx_th_html_option_5.doInitBody();
                            }
                            int evalDoAfterBody4;
                            do {
                              out.print(name);
                              evalDoAfterBody4 = _jspx_th_html_option_5.doAfterBody();
                            } while (evalDoAfterBody4 == 2);
                            if (_jspx_eval_html_option_5 != 1) {
                              out = _jspx_page_context.popBody();
                            }
                          }
                          if (_jspx_th_html_option_5.doEndTag() == 5) {
                            return;
                          }
                          this._jspx_tagPool_html_option_value_styleClass.reuse(_jspx_th_html_option_5);
                          out.write(10);
                        } else if (name.startsWith("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")) {
                          out.write("\n                                                  ");

                          OptionTag _jspx_th_html_option_6 = (OptionTag)this._jspx_tagPool_html_option_value.get(OptionTag.class);
                          _jspx_th_html_option_6.setPageContext(_jspx_page_context);
                          _jspx_th_html_option_6.setParent(_jspx_th_logic_iterate_0);
                          _jspx_th_html_option_6.setValue(topicID.toString());
                          int _jspx_eval_html_option_6 = _jspx_th_html_option_6.doStartTag();
                          if (_jspx_eval_html_option_6 != 0) {
                            if (_jspx_eval_html_option_6 != 1) {
                              out = _jspx_page_context.pushBody();
                              _jspx_th_html_option_6.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
                              _jspx_th_html_option_6.doInitBody();
                            }
                            int evalDoAfterBody4;
                            do {
                              out.print(name);
                              evalDoAfterBody4 = _jspx_th_html_option_6.doAfterBody();
                            } while (evalDoAfterBody4 == 2);
                            if (_jspx_eval_html_option_6 != 1) {
                              out = _jspx_page_context.popBody();
                            }
                          }
                          if (_jspx_th_html_option_6.doEndTag() == 5) {
                            return;
                          }
                          this._jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_6);
                          out.write(10);
                        } else {
                          out.write("\n                                                  ");

                          OptionTag _jspx_th_html_option_7 = (OptionTag)this._jspx_tagPool_html_option_value_styleClass.get(OptionTag.class);
                          _jspx_th_html_option_7.setPageContext(_jspx_page_context);
                          _jspx_th_html_option_7.setParent(_jspx_th_logic_iterate_0);
                          _jspx_th_html_option_7.setStyleClass("combolevel0");
                          _jspx_th_html_option_7.setValue(topicID.toString());
                          int _jspx_eval_html_option_7 = _jspx_th_html_option_7.doStartTag();
                          if (_jspx_eval_html_option_7 != 0) {
                            if (_jspx_eval_html_option_7 != 1) {
                              out = _jspx_page_context.pushBody();
                              _jspx_th_html_option_7.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
                              _jspx_th_html_option_7.doInitBody();
                            }
                            int evalDoAfterBody4;
                            do {
                              out.print(name);
                              evalDoAfterBody4 = _jspx_th_html_option_7.doAfterBody();
                            } while (evalDoAfterBody4 == 2);
                            if (_jspx_eval_html_option_7 != 1) {
                              out = _jspx_page_context.popBody();
                            }
                          }
                          if (_jspx_th_html_option_7.doEndTag() == 5) {
                            return;
                          }
                          this._jspx_tagPool_html_option_value_styleClass.reuse(_jspx_th_html_option_7);
                          out.write(10);
                        }
                        out.write("\n                                              ");
                        evalDoAfterBody3 = _jspx_th_logic_iterate_0.doAfterBody();
                        hierarchy = _jspx_page_context.findAttribute("hierarchy");
                      } while (evalDoAfterBody3 == 2);
                      if (_jspx_eval_logic_iterate_0 != 1) {
                        out = _jspx_page_context.popBody();
                      }
                    }
                    if (_jspx_th_logic_iterate_0.doEndTag() == 5) {
                      return;
                    }
                    this._jspx_tagPool_logic_iterate_name_id.reuse(_jspx_th_logic_iterate_0);
                    out.write("\n\t\t\t\t\t    ");
                    // The present tag's body is evaluated once unless doAfterBody asks for another
                    // pass.
                    evalDoAfterBody2 = _jspx_th_logic_present_0.doAfterBody();
                  } while (evalDoAfterBody2 == 2);
                }
                if (_jspx_th_logic_present_0.doEndTag() == 5) {
                  return;
                }
                this._jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
                out.write("\t\n                                          ");
                evalDoAfterBody1 = _jspx_th_html_select_0.doAfterBody();
              } while (evalDoAfterBody1 == 2);
              if (_jspx_eval_html_select_0 != 1) {
                out = _jspx_page_context.popBody();
              }
            }
            if (_jspx_th_html_select_0.doEndTag() == 5) {
              return;
            }
            this._jspx_tagPool_html_select_styleClass_style_property_onchange.reuse(_jspx_th_html_select_0);
            // The surrounding HTML comment keeps an Add link out of the rendered page; it is
            // written but not displayed.
            out.write("</td>\n                                        <!--td align=\"right\" class=\"fontBlack\"><a href=\"#\" class=\"fontBlack\" title=\"Add New Topics\">Add</a></td-->\n                                      </tr>\n\t\t\t\t      ");
            evalDoAfterBody = _jspx_th_html_form_1.doAfterBody();
          } while (evalDoAfterBody == 2);
        }


        if (_jspx_th_html_form_1.doEndTag() == 5) {
          return;
        }
        this._jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_1);
        out.write("\n                                    </table>\n\t\t\t\t   \n");


        out.write("\n\t\t\t\t\t</div>\n\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td  >\n\n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n\n\t\t\t\t<tr>\n\t\t\t\t\t<td width=\"34\">\n\t\t\t\t\t<img src=\"../images/solutions_categorysearchico.gif\"  border=\"0\">\n\t\t\t\t</td>\n\n\t\t\t\t<td>\n\t\t\t\t\t<div style=\"margin-left:25px; font-size:14px; color:#3466A9; font-weight:bold;\" >");
        // The heading is the name of the topic whose id is the Long request attribute id; the same
        // call is repeated in the solution list heading.
        out.print(com.adventnet.servicedesk.kbase.util.SolutionUtil.getInstance().getTopicName((java.lang.Long)request.getAttribute("id")));
        out.write("</div>\n\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n \n\t\t\t\t\t \n\t\t\t\t\t\t\t<div style=\"padding-left:30px;\" >\n\t\t\t\t\t\t\t\t");

        out.write("\n<div id=\"browsetopic\">\n                                <table border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n                                  <tr align=\"left\" valign=\"top\"> \n \t\t      ");

        // The sub-topic grid is written only when topicList is in request scope; topicList maps
        // topic ids to names.
        PresentTag _jspx_th_logic_present_1 = (PresentTag)this._jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
        _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
        _jspx_th_logic_present_1.setParent(null);
        _jspx_th_logic_present_1.setName("topicList");
        _jspx_th_logic_present_1.setScope("request");
        int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
        if (_jspx_eval_logic_present_1 != 0) {
          int evalDoAfterBody;
          do {
            out.write(10);
            java.util.LinkedHashMap topicHash = (java.util.LinkedHashMap)request.getAttribute("topicList");
            // An empty map writes the localized "no topics" cell; otherwise each entry becomes a
            // link with its own sub-topic line.
            if (topicHash.size() != 0) {
              Set topicEnum = topicHash.keySet();
              // The keys come out in the LinkedHashMap's insertion order, so topics appear in the
              // order they were put into the map.
              Long[] keys = (Long[])topicEnum.toArray(new Long[0]);
              String topicStr = "showTopicDetails.do";
              if (request.getAttribute("userType") == null) {
                topicStr = "showTopicDetails.sd";
              }
              for (int i = 0; i < keys.length; i++) {
                java.lang.Long topicID = keys[i];
                String title = topicHash.get(topicID).toString();
                // The link text is shortened to at most 30 characters by the string utility, while
                // the title attribute keeps the full name for the tooltip.
                title = com.adventnet.servicedesk.common.StringUtil.getInstance().getUnHTMLTrimmedString(title, 30);

                out.write("\n                            <td width=\"14\" nowrap=\"nowrap\" class=\"fontBlack\"><img src=\"/images/spacer.gif\" width=\"10\" height=\"1\"></td>\n                            <td width=\"24\" nowrap=\"nowrap\" class=\"fontBlack\"><img src=\"/images/solutions_categoryicon.gif\" width=\"18\" height=\"18\" hspace=\"3\" vspace=\"0\"></td>\n                            <td nowrap=\"nowrap\" class=\"fontBlack\" style=\"padding-bottom:10px;\"><a href=\"");
                out.print(topicStr);
                out.write("?id=");
                out.print(topicID.toString());
                out.write("\" title= \"");
                out.print(topicHash.get(topicID));
                out.write("\" style=\"text-decoration:none;\" class=\"FontBlackBold\">");
                out.print(title);
                out.write("</a><br>\n\t\t\t    ");

                // Looked up once per topic, so the subTopics map is scanned again for every topic
                // in the grid.
                PresentTag _jspx_th_logic_present_2 = (PresentTag)this._jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
                _jspx_th_logic_present_2.setPageContext(_jspx_page_context);
                _jspx_th_logic_present_2.setParent(_jspx_th_logic_present_1);
                _jspx_th_logic_present_2.setName("subTopics");
                _jspx_th_logic_present_2.setScope("request");
                int _jspx_eval_logic_present_2 = _jspx_th_logic_present_2.doStartTag();
                if (_jspx_eval_logic_present_2 != 0) {
                  int evalDoAfterBody1;
                  do {
                    out.write(10);
                    // subTopics maps a parent topic id to a LinkedHashMap of child id to child
                    // name; the loop scans every entry and renders only the one whose key equals
                    // the current topic id.
                    java.util.LinkedHashMap temp = (java.util.LinkedHashMap)request.getAttribute("subTopics");
                    Set subtopicsSet = temp.entrySet();
                    Iterator subtopicsIt = subtopicsSet.iterator();
                    while (subtopicsIt.hasNext()) {
                      java.util.Map.Entry entry = (java.util.Map.Entry)subtopicsIt.next();
                      java.lang.Long subtopicID = (java.lang.Long)entry.getKey();
                      if (subtopicID.equals(topicID)) {
                        java.util.LinkedHashMap subTopicHash = (java.util.LinkedHashMap)entry.getValue();
                        System.out.println("subTopicHash::::" + subTopicHash);


                        // A key of -1 marks a truncated sub-topic list.
                        String istruncated = null;
                        // The marker entry is removed before the keys are read, so it is not
                        // written as a link. The removal changes the map held in the request
                        // attribute.
                        if (subTopicHash.containsKey(new java.lang.Long(-1L))) {
                          istruncated = (String)subTopicHash.remove(new java.lang.Long(-1L));
                        }
                        Set subTopicEnum = subTopicHash.keySet();
                        Long[] id = (Long[])subTopicEnum.toArray(new Long[0]);
                        int len = id.length;
                        // Writes a comma between links but not after the last one; with three
                        // sub-topics, commas follow the first and second links only.
                        for (int j = 0; j < len; j++) {
                          java.lang.Long subTopicID = id[j];
                          out.write("\n                             <a href=\"");
                          out.print(topicStr);
                          out.write("?id=");
                          out.print(subTopicID.toString());
                          out.write("\" class=\"FontBlack\" style=\"line-height:20px;\" >");
                          out.print(subTopicHash.get(subTopicID));
                          out.write("</a>\n\n");
                          if (j < len - 1) {
                            out.write(10);
                            out.write(44);
                            out.write(10);
                          }
                        }
                        // Any marker value, once removed, adds an ellipsis after the sub-topic
                        // links.
                        if (istruncated != null) {
                          out.write("\t\n\t\t\t ...\n");
                        }
                      }
                    }


                    out.write("\n\t\t\t</td>\n\t\t\t");
                    evalDoAfterBody1 = _jspx_th_logic_present_2.doAfterBody();
                  } while (evalDoAfterBody1 == 2);
                }
                if (_jspx_th_logic_present_2.doEndTag() == 5) {
                  return;
                }
                this._jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_2);
                out.write(10);
                // Two topics per table row: a new row starts after every second topic. With three
                // topics, i = 1 gives (1 + 1) % 2 == 0 and breaks the row, while i = 0 and i = 2
                // do not.
                if ((i + 1) % 2 == 0) {
                  out.write("\n                    </tr>\n                    <tr align=\"left\" valign=\"top\"> \n");
                }
              }
            } else {
              // The empty case still writes three cells so the open table row has content.
              out.write("\n                            <td width=\"14\" nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n                            <td nowrap=\"nowrap\" class=\"fontBlack\"><i>");
              out.print(bnd.getString("sdp.solutions.browsetopics.notopics"));
              out.write("</i></td>\n                            <td nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n");
            }
            out.write("\n                      ");
            evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
          } while (evalDoAfterBody == 2);
        }
        if (_jspx_th_logic_present_1.doEndTag() == 5) {
          return;
        }
        this._jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
        out.write("\n                                </table>\n                              </div>\n\n");


        out.write("\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t<tr><td><table style=\"width:100%;\">\t\n");

        // The solution list is written only when listSolution is in request scope; the table tag
        // below reads its rows from that data source.
        PresentTag _jspx_th_logic_present_3 = (PresentTag)this._jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
        _jspx_th_logic_present_3.setPageContext(_jspx_page_context);
        _jspx_th_logic_present_3.setParent(null);
        _jspx_th_logic_present_3.setName("listSolution");
        _jspx_th_logic_present_3.setScope("request");
        int _jspx_eval_logic_present_3 = _jspx_th_logic_present_3.doStartTag();
        if (_jspx_eval_logic_present_3 != 0) {
          int evalDoAfterBody;
          do {
            out.write(32);
            out.write(10);

            // The table tag exposes paging data as page attributes: RECORDS_COUNT, START_INDEX and
            // END_INDEX as Longs, column and row counts as Integers, and two strings.
            TableModelTag _jspx_th_table_table_0 = (TableModelTag)this._jspx_tagPool_table_table_dataSource.get(TableModelTag.class);
            _jspx_th_table_table_0.setPageContext(_jspx_page_context);
            _jspx_th_table_table_0.setParent(_jspx_th_logic_present_3);

            _jspx_th_table_table_0.setDataSource("listSolution");

            int _jspx_eval_table_table_0 = _jspx_th_table_table_0.doStartTag();
            java.lang.Long RECORDS_COUNT = null;
            java.lang.Long START_INDEX = null;
            java.lang.Long END_INDEX = null;
            Integer COLUMN_COUNT = null;
            Integer ROW_COUNT = null;
            String USER_VAR = null;
            String ORIGINAL_VAR = null;
            if (_jspx_eval_table_table_0 != 0) {
              if (_jspx_eval_table_table_0 != 1) {
                out = _jspx_page_context.pushBody();
                _jspx_th_table_table_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
                _jspx_th_table_table_0.doInitBody();
              }
              // The exposed values are read after doInitBody and again after every doAfterBody,
              // since the tag can change them between passes.
              RECORDS_COUNT = (java.lang.Long)_jspx_page_context.findAttribute("RECORDS_COUNT");
              START_INDEX = (java.lang.Long)_jspx_page_context.findAttribute("START_INDEX");
              END_INDEX = (java.lang.Long)_jspx_page_context.findAttribute("END_INDEX");
              COLUMN_COUNT = (Integer)_jspx_page_context.findAttribute("COLUMN_COUNT");
              ROW_COUNT = (Integer)_jspx_page_context.findAttribute("ROW_COUNT");
              USER_VAR = (String)_jspx_page_context.findAttribute("USER_VAR");
              ORIGINAL_VAR = (String)_jspx_page_context.findAttribute("ORIGINAL_VAR");
              int evalDoAfterBody1;
              do
              {
                out.write(32);
                out.write(10);
                out.write(9);

                System.out.println("RECORDS_COUNT:::" + RECORDS_COUNT);
                // RECORDS_COUNT must be non-null here; a count of 0 writes the localized "no
                // solutions" row instead of the navigator and rows.
                if (RECORDS_COUNT.equals(new java.lang.Long(0L))) {
                  out.write("\n <tr bgcolor=\"#f1f1f1\">\n <td style=\"border-bottom:1px #9BB4D9 solid; padding:5px 0px 5px 0px; border-right:1px #9BB4D9 solid; border-left:1px #9BB4D9 solid; \">\n\t<div class=\"searchlistblock\">\n <tr>\n  <td align=\"left\" height=\"50\" style=\"font-size:14px; padding-left:45px; \">");
                  out.print(bnd.getString("sdp.solutions.home.popularsolutions.nosolutions"));
                  out.write("</td>\n  </tr>\n  </div>\n  </td>\n  </tr>\n");
                } else {
                  out.write(10);

                  Long param = (java.lang.Long)request.getAttribute("id");
                  // The paging target keeps the user on this topic. For example, id 42 and no
                  // userType request attribute give /showTopicDetails.sd?id=42.
                  String forwardToStr = (request.getAttribute("userType") == null ? "/showTopicDetails.sd?id=" : "/showTopicDetails.do?id=") + param;

                  out.write("\t\t\t\t\t\t\t\t\t\t\n \t<tr><td style=\"width:100%;\" class=\"bbot\" colspan=\"2\"><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n\t\t\t<tr><td><span style=\"font-size:14px; color:#3466A9; font-weight:bold;\">");
                  out.print(bnd.getString("sdp.admin.webportalconfiguration.solutionintopic"));
                  out.write("&nbsp;-&nbsp;");
                  out.print(com.adventnet.servicedesk.kbase.util.SolutionUtil.getInstance().getTopicName((java.lang.Long)request.getAttribute("id")));
                  out.write("</span></td>\n\t\t\t<td align=\"right\">\n    \t\t\t\t\t");

                  // The navigator takes the totals and range from the table tag plus the name of
                  // the page-size options list, and exposes TOTAL_RECORDS, FROM_INDEX and TO_INDEX
                  // as strings, OPTIONS_LIST, IS_FIRST, IS_LAST and FORWARD_TO for its body.
                  RecordsNavigationTag _jspx_th_component_Record_0 = (RecordsNavigationTag)this._jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo.get(RecordsNavigationTag.class);
                  _jspx_th_component_Record_0.setPageContext(_jspx_page_context);
                  _jspx_th_component_Record_0.setParent(_jspx_th_table_table_0);

                  _jspx_th_component_Record_0.setTotalRecords(RECORDS_COUNT);


                  _jspx_th_component_Record_0.setFromIndex(START_INDEX);


                  _jspx_th_component_Record_0.setToIndex(END_INDEX);


                  _jspx_th_component_Record_0.setOptionsList("optionsList");


                  _jspx_th_component_Record_0.setForwardTo(forwardToStr);

                  int _jspx_eval_component_Record_0 = _jspx_th_component_Record_0.doStartTag();
                  String TOTAL_RECORDS = null;
                  String FROM_INDEX = null;
                  String TO_INDEX = null;
                  java.util.List OPTIONS_LIST = null;
                  Boolean IS_FIRST = null;
                  Boolean IS_LAST = null;
                  String FORWARD_TO = null;
                  if (_jspx_eval_component_Record_0 != 0) {
                    TOTAL_RECORDS = (String)_jspx_page_context.findAttribute("TOTAL_RECORDS");
                    FROM_INDEX = (String)_jspx_page_context.findAttribute("FROM_INDEX");
                    TO_INDEX = (String)_jspx_page_context.findAttribute("TO_INDEX");
                    OPTIONS_LIST = (java.util.List)_jspx_page_context.findAttribute("OPTIONS_LIST");
                    IS_FIRST = (Boolean)_jspx_page_context.findAttribute("IS_FIRST");
                    IS_LAST = (Boolean)_jspx_page_context.findAttribute("IS_LAST");
                    FORWARD_TO = (String)_jspx_page_context.findAttribute("FORWARD_TO");
                    int evalDoAfterBody2;
                    do
                    {
                      out.write("\n                                        ");
                      // submitForm sets the hidden OnSelect field to "true" before submitting, so
                      // the request sent on a page-size change differs from one sent by the first,
                      // previous, next and last buttons, which leave it "false".
                      out.write("<script>\nfunction submitForm(form)\n{\n\tform.OnSelect.value = \"true\";\n\tform.submit();\n}\n</script>\n<script language='javascript' src='scripts/navigationEntryValidator.js'></script>\n<script language='javascript' src='scripts/validation.js'></script>\n\n<table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n    <tr align=\"center\"> \n");


                      // The paging form goes to the .do action when a userType request attribute
                      // exists and to the .sd action otherwise, matching the other link choices on
                      // this page.
                      String navigatorString = "NavigateByAdminRecords.do";
                      if (request.getAttribute("userType") == null) {
                        navigatorString = "NavigateByAdminRecords.sd";
                      }

                      out.write("\n<form name='recordIncrements' action='");
                      out.print(navigatorString);
                      out.write("' method='get'>\n        <td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\"> ");
                      // Writes the range line, for example "Showing 26-&nbsp;50 of 60" with a
                      // range of 26 to 50 out of 60 records.
                      out.print(bnd.getString("sdp.common.navigation.showing"));
                      out.write(32);
                      out.print(FROM_INDEX);
                      out.write("-&nbsp;");
                      out.print(TO_INDEX);
                      out.write(32);
                      out.print(bnd.getString("sdp.common.navigation.of"));
                      out.write(32);
                      out.print(TOTAL_RECORDS);
                      out.write(" </td>\n\t\t<td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n\t\t\t");


                      // TOTAL_RECORDS is parsed as an integer; a value of "0" shows greyed first
                      // and previous images without asking IS_FIRST. A non-numeric value throws
                      // NumberFormatException, which ends in the page error handling.
                      if (new Integer(TOTAL_RECORDS).intValue() == 0)
                      {

                        out.write("\n      \t\t\t\t<td align=\"left\" valign=\"middle\">\n\t\t\t\t<img name='first' align='middle' src=\"/images/pagenav_first_off.gif\" title='");
                        out.print(bnd.getString("sdp.reports.customReport.firstpage"));
                        out.write("' width=\"24\" height=\"18\" border=\"0\"></td>\n\t\t\t\t<td><img name='previous' src=\"/images/pagenav_previous_off.gif\" title='");
                        out.print(bnd.getString("sdp.reports.customReport.previouspage"));
                        out.write("' width=\"24\" height=\"18\" border=\"0\" align='middle'></td>\n\t\t\t\t");
                      } else { out.write("\n\t\t\t");

                        // On the first page the first and previous controls are plain images;
                        // otherwise they are image inputs named first and previous, which submit
                        // the form with name.x and name.y coordinates the navigation action can
                        // test.
                        ChooseTag _jspx_th_c_choose_0 = (ChooseTag)this._jspx_tagPool_c_choose.get(ChooseTag.class);
                        _jspx_th_c_choose_0.setPageContext(_jspx_page_context);
                        _jspx_th_c_choose_0.setParent(_jspx_th_component_Record_0);
                        int _jspx_eval_c_choose_0 = _jspx_th_c_choose_0.doStartTag();
                        if (_jspx_eval_c_choose_0 != 0) {
                          int evalDoAfterBody3;
                          do {
                            out.write("\n        \t\t");

                            WhenTag _jspx_th_c_when_0 = (WhenTag)this._jspx_tagPool_c_when_test.get(WhenTag.class);
                            _jspx_th_c_when_0.setPageContext(_jspx_page_context);
                            _jspx_th_c_when_0.setParent(_jspx_th_c_choose_0);

                            _jspx_th_c_when_0.setTest("${IS_FIRST}");
                            int _jspx_eval_c_when_0 = _jspx_th_c_when_0.doStartTag();
                            if (_jspx_eval_c_when_0 != 0) {
                              int evalDoAfterBody4;
                              do {
                                out.write("\n      \t\t\t\t<td align=\"left\" valign=\"middle\">\n\t\t\t\t<img name='first' align='middle' src=\"/images/pagenav_first_off.gif\" title='");
                                out.print(bnd.getString("sdp.reports.customReport.firstpage"));
                                out.write("' width=\"24\" height=\"18\" border=\"0\"></td>\n\t\t\t\t<td><img name='previous' src=\"/images/pagenav_previous_off.gif\" title='");
                                out.print(bnd.getString("sdp.reports.customReport.previouspage"));
                                out.write("' width=\"24\" height=\"18\" border=\"0\" align='middle'></td>\n                            ");
                                evalDoAfterBody4 = _jspx_th_c_when_0.doAfterBody();
                              } while (evalDoAfterBody4 == 2);
                            }
                            if (_jspx_th_c_when_0.doEndTag() == 5) {
                              return;
                            }
                            this._jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_0);
                            out.write("\n                            ");

                            OtherwiseTag _jspx_th_c_otherwise_0 = (OtherwiseTag)this._jspx_tagPool_c_otherwise.get(OtherwiseTag.class);
                            _jspx_th_c_otherwise_0.setPageContext(_jspx_page_context);
                            _jspx_th_c_otherwise_0.setParent(_jspx_th_c_choose_0);
                            int _jspx_eval_c_otherwise_0 = _jspx_th_c_otherwise_0.doStartTag();
                            if (_jspx_eval_c_otherwise_0 != 0) {
                              int evalDoAfterBody4;
                              do {
                                out.write("\n\t\t\t\t<td align=\"left\" valign=\"middle\"><input type='image' title='");
                                out.print(bnd.getString("sdp.reports.customReport.firstpage"));
                                out.write("' name='first' src='images/pagenav_first.gif' align='middle'></td>\n\t\t\t\t<td><input type='image' title='");
                                out.print(bnd.getString("sdp.reports.customReport.previouspage"));
                                out.write("' name='previous' src='images/pagenav_previous.gif' align='middle'></td>\n                                ");
                                evalDoAfterBody4 = _jspx_th_c_otherwise_0.doAfterBody();
                              } while (evalDoAfterBody4 == 2);
                            }
                            if (_jspx_th_c_otherwise_0.doEndTag() == 5) {
                              return;
                            }
                            this._jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_0);
                            out.write("\n                        ");
                            evalDoAfterBody3 = _jspx_th_c_choose_0.doAfterBody();
                          } while (evalDoAfterBody3 == 2);
                        }
                        if (_jspx_th_c_choose_0.doEndTag() == 5) {
                          return;
                        }
                        this._jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_0);
                        out.write(" \n\t\t\t"); }
                      out.write("\n\t\t\t");

                      // Next and last follow IS_LAST alone, with no special case for zero records.
                      ChooseTag _jspx_th_c_choose_1 = (ChooseTag)this._jspx_tagPool_c_choose.get(ChooseTag.class);
                      _jspx_th_c_choose_1.setPageContext(_jspx_page_context);
                      _jspx_th_c_choose_1.setParent(_jspx_th_component_Record_0);
                      int _jspx_eval_c_choose_1 = _jspx_th_c_choose_1.doStartTag();
                      if (_jspx_eval_c_choose_1 != 0) {
                        int evalDoAfterBody3;
                        do {
                          out.write("\n                            ");

                          WhenTag _jspx_th_c_when_1 = (WhenTag)this._jspx_tagPool_c_when_test.get(WhenTag.class);
                          _jspx_th_c_when_1.setPageContext(_jspx_page_context);
                          _jspx_th_c_when_1.setParent(_jspx_th_c_choose_1);

                          _jspx_th_c_when_1.setTest("${IS_LAST}");
                          int _jspx_eval_c_when_1 = _jspx_th_c_when_1.doStartTag();
                          if (_jspx_eval_c_when_1 != 0) {
                            int evalDoAfterBody4;
                            do {
                              out.write("\n\t\t\t\t<td><img name='next' src=\"/images/pagenav_next_off.gif\" title='");
                              out.print(bnd.getString("sdp.reports.customReport.nextpage"));
                              out.write("' width=\"24\" height=\"18\" border=\"0\" align='middle'></td>\n\t\t\t        <td align=\"right\" valign=\"middle\"><img name='last' src=\"/images/pagenav_lastpage_off.gif\" title='");
                              out.print(bnd.getString("sdp.reports.customReport.lastpage"));
                              out.write("' width=\"24\" height=\"18\" border=\"0\" align='middle'></td>\n                            ");
                              evalDoAfterBody4 = _jspx_th_c_when_1.doAfterBody();
                            } while (evalDoAfterBody4 == 2);
                          }
                          if (_jspx_th_c_when_1.doEndTag() == 5) {
                            return;
                          }
                          this._jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_1);
                          out.write("\n                            ");

                          OtherwiseTag _jspx_th_c_otherwise_1 = (OtherwiseTag)this._jspx_tagPool_c_otherwise.get(OtherwiseTag.class);
                          _jspx_th_c_otherwise_1.setPageContext(_jspx_page_context);
                          _jspx_th_c_otherwise_1.setParent(_jspx_th_c_choose_1);
                          int _jspx_eval_c_otherwise_1 = _jspx_th_c_otherwise_1.doStartTag();
                          if (_jspx_eval_c_otherwise_1 != 0) {
                            int evalDoAfterBody4;
                            do {
                              out.write("\n\t\t\t\t<td><input type='image' title='");
                              out.print(bnd.getString("sdp.reports.customReport.nextpage"));
                              out.write("' name='next' src='images/pagenav_next.gif' align='middle'></td>\n\t\t\t\t<td align=\"right\" valign=\"middle\"><input type='image' title='");
                              out.print(bnd.getString("sdp.reports.customReport.lastpage"));
                              out.write("' name='last' src='images/pagenav_lastpage.gif' align='middle'></td>\n                           ");
                              evalDoAfterBody4 = _jspx_th_c_otherwise_1.doAfterBody();
                            } while (evalDoAfterBody4 == 2);
                          }
                          if (_jspx_th_c_otherwise_1.doEndTag() == 5) {
                            return;
                          }
                          this._jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_1);
                          out.write(10);
                          out.write(9);
                          out.write(9);
                          evalDoAfterBody3 = _jspx_th_c_choose_1.doAfterBody();
                        } while (evalDoAfterBody3 == 2);
                      }
                      if (_jspx_th_c_choose_1.doEndTag() == 5) {
                        return;
                      }
                      this._jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_1);
                      out.write("\t\n\t\t<td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n\t        <td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">");
                      out.print(bnd.getString("sdp.common.navigation.show"));
                      out.write(" </td>\n\t\t<td align=\"right\" valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\"> \n\t\t<div align=\"left\"><input type='hidden' name='OnSelect' value='false'/>\n\t\t<select class=\"formStyle\" style=\"width:50px;\" name=\"currentOption\" onchange='return submitForm(this.form)'>\n\t\t");

                      // The helper writes one option per page-size value and marks the current one
                      // selected.
                      if (_jspx_meth_c_forEach_0(_jspx_th_component_Record_0, _jspx_page_context))
                        return;
                      out.write("\t\t\n\t\t</select></div></td>\n        <td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">");
                      out.print(bnd.getString("sdp.common.navigation.perpage"));
                      // These hidden fields carry the total, the return target and the current
                      // range back to the navigation action with each submit.
                      out.write("</td>\n\t<input type=\"hidden\" name=\"totalRecords\" value=\"");
                      out.print(TOTAL_RECORDS);
                      out.write("\">\n\t<input type=\"hidden\" name=\"fileName\" value='");
                      out.print(FORWARD_TO);
                      out.write("'>\n\t<input name=\"fromIndex\" type=\"hidden\" value=\"");
                      out.print(FROM_INDEX);
                      out.write("\">\n        <input name=\"toIndex\" type=\"hidden\" value=\"");
                      out.print(TO_INDEX);
                      out.write("\">\n</form> \n       </tr>\n    </table>\n\n");


                      out.write("\n\t\t\t\t\t");
                      evalDoAfterBody2 = _jspx_th_component_Record_0.doAfterBody();
                      // The navigator's exposed values are read again after each doAfterBody, in
                      // case the tag changes them before another pass.
                      TOTAL_RECORDS = (String)_jspx_page_context.findAttribute("TOTAL_RECORDS");
                      FROM_INDEX = (String)_jspx_page_context.findAttribute("FROM_INDEX");
                      TO_INDEX = (String)_jspx_page_context.findAttribute("TO_INDEX");
                      OPTIONS_LIST = (java.util.List)_jspx_page_context.findAttribute("OPTIONS_LIST");
                      IS_FIRST = (Boolean)_jspx_page_context.findAttribute("IS_FIRST");
                      IS_LAST = (Boolean)_jspx_page_context.findAttribute("IS_LAST");
                      FORWARD_TO = (String)_jspx_page_context.findAttribute("FORWARD_TO");
                    } while (evalDoAfterBody2 == 2);
                  }


                  if (_jspx_th_component_Record_0.doEndTag() == 5) {
                    return;
                  }
                  this._jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo.reuse(_jspx_th_component_Record_0);
                  out.write("\n\t\t\t\t</td></tr>\n\t\t\t  \n</table></td></tr>\n \t\n ");

                  // The row tag loops once per row of the table model; for each row it puts the
                  // row's values in a Properties object under the DATA_PROPERTIES page attribute.
                  RowTag _jspx_th_table_rows_0 = (RowTag)this._jspx_tagPool_table_rows.get(RowTag.class);
                  _jspx_th_table_rows_0.setPageContext(_jspx_page_context);
                  _jspx_th_table_rows_0.setParent(_jspx_th_table_table_0);


                  int _jspx_eval_table_rows_0 = _jspx_th_table_rows_0.doStartTag();
                  Integer ROW_INDEX = null;
                  if (_jspx_eval_table_rows_0 != 0) {
                    if (_jspx_eval_table_rows_0 != 1) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_rows_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
                      _jspx_th_table_rows_0.doInitBody();
                    }
                    ROW_INDEX = (Integer)_jspx_page_context.findAttribute("ROW_INDEX");
                    int evalDoAfterBody2;
                    do {
                      out.write("\t\n  ");

                      // The Properties object holds typed values, not only strings: ids, times and
                      // hit counts must be Longs and titles and names Strings, or these casts
                      // throw ClassCastException.
                      Long solutionID = (Long)((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("SOLUTIONID");
                      String title = (String)((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("TITLE");

                      // Title and description are shortened by the solution utility before output.
                      title = com.adventnet.servicedesk.kbase.util.SolutionUtil.getInstance().getTrimmedString(title);
                      String trimDesc = (String)((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("DESCRIPTION");
                      trimDesc = com.adventnet.servicedesk.kbase.util.SolutionUtil.getInstance().getTrimmedString(trimDesc);
                      java.lang.Long updatedTime = (java.lang.Long)((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("LASTUPDATEDTIME");
                      java.lang.Long createdTime = (java.lang.Long)((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("CREATEDTIME");
                      java.lang.Long hits = (java.lang.Long)((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("NOOFHITS");
                      String createdBy = (String)((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("FIRST_NAME");
                      java.lang.Long authorID = (java.lang.Long)((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("USER_ID");


                      // Alternates row colors by the running count, so rows 0, 2 and 4 get no
                      // background and rows 1 and 3 get #f1f1f1.
                      if (rowNumber % 2 == 0) {
                        out.write("\n\t <tr bgcolor=\"\">\n");
                      } else {
                        out.write("\t\t\n  <tr bgcolor=\"#f1f1f1\">\n");
                      }
                      out.write("\t\t\t\n    <td style=\"padding:5px 0px 5px 0px;\" >\n\t<div>\n\t");

                      // When requestProps is in request scope, each row gets a checkbox and a
                      // popup link to the solution; when it is absent, a plain link is written
                      // instead by the not-present tag below.
                      PresentTag _jspx_th_logic_present_4 = (PresentTag)this._jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
                      _jspx_th_logic_present_4.setPageContext(_jspx_page_context);
                      _jspx_th_logic_present_4.setParent(_jspx_th_table_rows_0);
                      _jspx_th_logic_present_4.setName("requestProps");
                      _jspx_th_logic_present_4.setScope("request");
                      int _jspx_eval_logic_present_4 = _jspx_th_logic_present_4.doStartTag();
                      if (_jspx_eval_logic_present_4 != 0) {
                        int evalDoAfterBody3;
                        do {
                          out.write("\t\n\n\t <td width=\"1%\" nowrap=\"nowrap\" class=\"fontBlack\"> ");

                          MultiboxTag _jspx_th_html_multibox_0 = (MultiboxTag)this._jspx_tagPool_html_multibox_value_property_nobody.get(MultiboxTag.class);
                          _jspx_th_html_multibox_0.setPageContext(_jspx_page_context);
                          _jspx_th_html_multibox_0.setParent(_jspx_th_logic_present_4);
                          _jspx_th_html_multibox_0.setProperty("solutionID");
                          // The checkbox value is the solution id; the Struts multibox renders it
                          // checked when the form's solutionID values contain that id.
                          _jspx_th_html_multibox_0.setValue(solutionID.toString());
                          _jspx_th_html_multibox_0.doStartTag();
                          if (_jspx_th_html_multibox_0.doEndTag() == 5) {
                            return;
                          }
                          this._jspx_tagPool_html_multibox_value_property_nobody.reuse(_jspx_th_html_multibox_0);
                          out.write(" </td>\n\t");
                          evalDoAfterBody3 = _jspx_th_logic_present_4.doAfterBody();
                        } while (evalDoAfterBody3 == 2);
                      }
                      if (_jspx_th_logic_present_4.doEndTag() == 5) {
                        return;
                      }
                      this._jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_4);
                      out.write("\n\t<div style=\"padding-left:48px;\">\n\t<span class=\"searchdet_h1_icon\"><img src=\"../images/solution_icon.gif\"  border=\"0\"></span>\n\t\t");

                      PresentTag _jspx_th_logic_present_5 = (PresentTag)this._jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
                      _jspx_th_logic_present_5.setPageContext(_jspx_page_context);
                      _jspx_th_logic_present_5.setParent(_jspx_th_table_rows_0);
                      _jspx_th_logic_present_5.setName("requestProps");
                      _jspx_th_logic_present_5.setScope("request");
                      int _jspx_eval_logic_present_5 = _jspx_th_logic_present_5.doStartTag();
                      if (_jspx_eval_logic_present_5 != 0) {
                        int evalDoAfterBody3;
                        do {
                          out.write("\n\t\t\t<a href=\"javascript:NewWindow('AddSolution.do?solID=");
                          out.print(solutionID);
                          out.write("&popSolutionDetails=true','solutiondetails','400','250','yes','center')\" class=\"SolutionsTopicLink\">");
                          out.print(title);
                          out.write("</a>\n\t\t");
                          evalDoAfterBody3 = _jspx_th_logic_present_5.doAfterBody();
                        } while (evalDoAfterBody3 == 2);
                      }
                      if (_jspx_th_logic_present_5.doEndTag() == 5) {
                        return;
                      }
                      this._jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_5);
                      out.write(10);
                      out.write(9);

                      NotPresentTag _jspx_th_logic_notPresent_0 = (NotPresentTag)this._jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
                      _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
                      _jspx_th_logic_notPresent_0.setParent(_jspx_th_table_rows_0);
                      _jspx_th_logic_notPresent_0.setName("requestProps");
                      _jspx_th_logic_notPresent_0.setScope("request");
                      int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
                      if (_jspx_eval_logic_notPresent_0 != 0) {
                        int evalDoAfterBody3;
                        do {
                          out.write(10);
                          out.write(9);
                          // This link choice tests the session's userType, unlike the topic links,
                          // which test the request attribute.
                          if (request.getSession().getAttribute("userType") != null) {
                            out.write("\n\t\t\t\t\t\t<a href=\"AddSolution.do?solID=");
                            out.print(solutionID);
                            out.write("\" class=\"SolutionsTopicLink\" >");
                            out.print(title);
                            out.write("</a>\n");
                          } else {
                            out.write("\n\t\t\t\t\t\t<a href=\"AddSolution.sd?solID=");
                            out.print(solutionID);
                            out.write("\" class=\"SolutionsTopicLink\" >");
                            out.print(title);
                            out.write("</a>\n");
                          }
                          out.write(10);
                          evalDoAfterBody3 = _jspx_th_logic_notPresent_0.doAfterBody();
                        } while (evalDoAfterBody3 == 2);
                      }
                      if (_jspx_th_logic_notPresent_0.doEndTag() == 5) {
                        return;
                      }
                      this._jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);
                      out.write("\n<br/>\n");
                      out.print(trimDesc);
                      out.write("<br>\n</div>\n\t<div class=\"rightcolumn\"><div class=\"searchlistdetails\">\n\t\n\t");


                      String topicStr = "showTopicDetails.do";
                      if (request.getAttribute("userType") == null) {
                        topicStr = "showTopicDetails.sd";
                      }
                      // The hierarchy is a list of maps from topic id to name; it is walked from
                      // the last element to the first, and '>' follows the links of every element
                      // except element 0. With three elements A, B, C at indexes 0, 1, 2 the trail
                      // reads C > B > A.
                      java.util.Vector vec = com.adventnet.servicedesk.kbase.util.SolutionUtil.getInstance().getTopicHierarchy(solutionID);

                      out.write("<span style=\"padding-left:15px;\">");
                      for (int i = vec.size() - 1; i >= 0; i--) {
                        java.util.LinkedHashMap topicHash = (java.util.LinkedHashMap)vec.get(i);

                        Set topicSet = topicHash.keySet();
                        Iterator topicEnum = topicSet.iterator();
                        while (topicEnum.hasNext()) {
                          java.lang.Long topicID = (java.lang.Long)topicEnum.next();
                          String topicName = (String)topicHash.get(topicID);
                          out.write("\n\t\t\t\t      <a href=\"");
                          out.print(topicStr);
                          out.write("?id=");
                          out.print(topicID);
                          out.write("\"  class=\"fontgray\">");
                          out.print(topicName);
                          out.write("</a>\n");

                          // A map with two entries at an index above 0 gets a '>' after each of
                          // its links.
                          if (i > 0) {
                            out.write("\n&gt;\n");
                          }
                        }
                      }

                      out.write("\n</span><br>\n ");
                      // A last-updated time of -1 shows the created date instead; both dates use
                      // the MMM dd yyyy pattern, for example Mar 05 2021.
                      if (!updatedTime.equals(new java.lang.Long(-1L))) {
                        out.write("\n<span style=\"padding-left:15px;\">");
                        out.print(bnd.getString("sdp.solutions.listview.updatedon"));
                        out.write(32);
                        out.print(com.adventnet.servicedesk.common.DateTime.longdateToString(updatedTime.longValue(), "MMM dd yyyy"));
                        out.write("</span>\n");
                      } else {
                        out.write("\n<span style=\"padding-left:15px;\">");
                        out.print(bnd.getString("sdp.solutions.listview.createdon"));
                        out.write(32);
                        out.print(com.adventnet.servicedesk.common.DateTime.longdateToString(createdTime.longValue(), "MMM dd yyyy"));
                        out.write("</span>\n");
                      }
                      out.write("\n   |  ");
                      out.print(bnd.getString("sdp.common.views"));
                      out.write(58);
                      out.write(32);
                      out.print(hits);
                      out.write(" |\n \n");

                      // The author line appears only when the row has a user id; with a userType
                      // request attribute the name opens a user-details popup, otherwise it is
                      // plain text.
                      if (authorID != null) {
                        if (request.getAttribute("userType") != null) {
                          out.write("\n                                      ");
                          out.print(bnd.getString("sdp.solutions.listview.author"));
                          out.write(" <a href=\"#\" class=\"fontgray\"  title='");
                          out.print(bnd.getString("sdp.solutions.listview.author.tooltip"));
                          out.write("'  onClick=\"javascript:NewWindow('RequesterDef.do?id=");
                          out.print(authorID);
                          out.write("&popUserDetails=true&mode=edit','userdetails','400','250','yes','center')\">");
                          out.print(createdBy);
                          out.write("</a><br>\n");
                        } else {
                          out.write("\n                                      ");
                          out.print(bnd.getString("sdp.solutions.listview.author"));
                          out.write(32);
                          out.print(createdBy);
                          out.write("<br>\n");
                        }
                      }

                      // Incremented once per rendered row, which drives the alternating colors
                      // above.
                      rowNumber++;
                      out.write(10);
                      out.write(9);
                      evalDoAfterBody2 = _jspx_th_table_rows_0.doAfterBody();
                      ROW_INDEX = (Integer)_jspx_page_context.findAttribute("ROW_INDEX");
                    } while (evalDoAfterBody2 == 2);
                    if (_jspx_eval_table_rows_0 != 1) {
                      out = _jspx_page_context.popBody();
                    }
                  }


                  if (_jspx_th_table_rows_0.doEndTag() == 5) {
                    return;
                  }
                  this._jspx_tagPool_table_rows.reuse(_jspx_th_table_rows_0);
                  out.write(10);
                }


                out.write("\n\n\t\n");
                evalDoAfterBody1 = _jspx_th_table_table_0.doAfterBody();
                RECORDS_COUNT = (java.lang.Long)_jspx_page_context.findAttribute("RECORDS_COUNT");
                START_INDEX = (java.lang.Long)_jspx_page_context.findAttribute("START_INDEX");
                END_INDEX = (java.lang.Long)_jspx_page_context.findAttribute("END_INDEX");
                COLUMN_COUNT = (Integer)_jspx_page_context.findAttribute("COLUMN_COUNT");
                ROW_COUNT = (Integer)_jspx_page_context.findAttribute("ROW_COUNT");
                USER_VAR = (String)_jspx_page_context.findAttribute("USER_VAR");
                ORIGINAL_VAR = (String)_jspx_page_context.findAttribute("ORIGINAL_VAR");
              } while (evalDoAfterBody1 == 2);
              if (_jspx_eval_table_table_0 != 1) {
                out = _jspx_page_context.popBody();
              }
            }


            if (_jspx_th_table_table_0.doEndTag() == 5) {
              return;
            }
            this._jspx_tagPool_table_table_dataSource.reuse(_jspx_th_table_table_0);
            out.write("\n</table></td></tr>\n\n");
            evalDoAfterBody = _jspx_th_logic_present_3.doAfterBody();
          } while (evalDoAfterBody == 2);
        }
        if (_jspx_th_logic_present_3.doEndTag() == 5) {
          return;
        }
        this._jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_3);
        out.write("\n   ");

        // Without listSolution in request scope, the "no solutions" row is written and the nested
        // tables opened for the list are closed here.
        NotPresentTag _jspx_th_logic_notPresent_1 = (NotPresentTag)this._jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
        _jspx_th_logic_notPresent_1.setPageContext(_jspx_page_context);
        _jspx_th_logic_notPresent_1.setParent(null);
        _jspx_th_logic_notPresent_1.setName("listSolution");
        _jspx_th_logic_notPresent_1.setScope("request");
        int _jspx_eval_logic_notPresent_1 = _jspx_th_logic_notPresent_1.doStartTag();
        if (_jspx_eval_logic_notPresent_1 != 0) {
          int evalDoAfterBody;
          do {
            out.write("\n <tr bgcolor=\"#f1f1f1\">\n <td style=\"border-bottom:1px #9BB4D9 solid; padding:5px 0px 5px 0px; border-right:1px #9BB4D9 solid; border-left:1px #9BB4D9 solid; \">\n\t<div class=\"searchlistblock\">\n <tr>\n  <td align=\"left\" height=\"50\" style=\"font-size:14px; padding-left:45px; \"> ");
            out.print(bnd.getString("sdp.solutions.home.popularsolutions.nosolutions"));
            out.write("</td>\n  </tr>\n  </div>\n  </td>\n  </tr>\n</table></td></tr>\n  \n   ");
            evalDoAfterBody = _jspx_th_logic_notPresent_1.doAfterBody();
          } while (evalDoAfterBody == 2);
        }
        if (_jspx_th_logic_notPresent_1.doEndTag() == 5) {
          return;
        }
        this._jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_1);
        // The right column floats to prop13, the side opposite to the content column's prop17.
        out.write("\n \t\n\t\t\t\t</table>\n \t\t\t\t</div> \n\t\t\t\t <!-- Request Access Section Ends--> \n\t\t\t</div>\n\t\t\t\n\t\t\t<div id=\"PortalContRight\" style=\"float:");
        out.print(prop13);
        out.write(";\">\n  \t\t\t\t");

        // The login box appears only when showLogin is present. A demo build gets a guest button
        // posting to the container's form login action, with the username and password fields
        // hidden; response.encodeURL adds the session id to the URL when the session is not
        // tracked by cookie.
        if ((String)preview.get("showLogin") != null) {
          if (com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().isDemoBuild())
          {
            String actionStr = response.encodeURL("/j_security_check");
            out.write("\n\t\t\t\t\t<form action='");
            out.print(actionStr);
            out.write("' method=\"post\" name='login'>\n\t\t\t\t\t\t<table cellpadding=\"0\"  border=\"0\" width=\"100%\" align=\"center\" >\n\t\t\t\t\t\t\t<tr><td>\n\t\t\t\t\t\t\t<input name=\"j_username\" type=\"hidden\" class=\"formStyle\" id=\"username\" style=\"width:150px;\">\n\t\t\t\t\t\t\t<input name=\"j_password\" type=\"hidden\" class=\"formStyle\" id=\"password\" style=\"width:150px;\">\n<ul class=\"guestloginbtn\">\n<li><img src=\"images/spacer.gif\" class=\"GlBtnL\" border=\"0\" id=\"btnleft\" onMouseOver=\"SwapStyleMouseover('btnleft','btncenter','btnright','GlBtnLover','GlBtnCover','GlBtnRover')\" onMouseOut=\"SwapStyleMouseover('btnleft','btncenter','btnright','GlBtnL','GlBtnC','GlBtnR')\"></li>\n<li style=\"width:97%;\"><input type=\"button\" value=\"Login as Guest\" class=\"GlBtnC\" id=\"btncenter\" onMouseOver=\"SwapStyleMouseover('btnleft','btncenter','btnright','GlBtnLover','GlBtnCover','GlBtnRover')\" onMouseOut=\"SwapStyleMouseover('btnleft','btncenter','btnright','GlBtnL','GlBtnC','GlBtnR')\" onClick=\"autoLogin('guest')\"></li>\n<li><img src=\"images/spacer.gif\" class=\"GlBtnR\" border=\"0\" id=\"btnright\" onMouseOver=\"SwapStyleMouseover('btnleft','btncenter','btnright','GlBtnLover','GlBtnCover','GlBtnRover')\" onMouseOut=\"SwapStyleMouseover('btnleft','btncenter','btnright','GlBtnL','GlBtnC','GlBtnR')\"></li>\n");


            out.write("</ul>\n</td></tr></table>\n\t\t\t\t\t</form>\n\t\t\t\t\t");
          } else {
            // Other builds post to the portal home action with the portal id, for example
            // portalID=3; a null portalID prints as "null".
            String actionStr = "/HomePage.do?fromCustomer=customerportal&portalID=" + portalID;
            out.write("\n\t\t\t\t\t<form action='");
            out.print(actionStr);
            out.write("' method=\"post\" name='login'>\t\n\t\t\t\t\t\n\t\t\t\t\t<table cellpadding=\"5\" cellspacing=\"");
            out.print(prop14);
            out.write("\" bgcolor=\"#");
            out.print(sBorColor);
            out.write("\" border=\"0\" width=\"100%\" align=\"center\" >\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"PorRightHeader\" style=\"background-color:#");
            out.print(sBgColor);
            out.write("; color:#");
            out.print(sColor);
            out.write("; font-family:");
            out.print(prop15);
            out.write("; font-size:");
            out.print(prop16);
            out.write(";\" align=\"left\">");
            out.print(bnd.getString("sdp.login"));
            out.write("</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t");

            // The error box is shown only when the error request parameter is exactly "true".
            String error = request.getParameter("error");
            if ((error != null) && (error.equals("true")))
            {
              out.write("\n\t\t\t\t\t\t\t<tr><td colspan=\"2\" id=\"message\" >\n\t\t\t\t\t\t\t<table width=\"83%\" border=\"0\" align=\"left\" cellpadding=\"2\" cellspacing=\"0\" class=\"ErrMsgBorder\">\n\t\t\t\t\t\t\t<tr bgcolor=\"#FFFFFF\" id=\"evenrow\"> \n\t\t\t\t\t\t\t<td width=\"2\" align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"17\" height=\"15\" hspace=\"4\" vspace=\"0\"></td>\n\t\t\t\t\t\t\t<td align=\"left\" valign=\"middle\">");
              // The helper writes the login error message from the Struts message resources, not
              // from bnd.
              if (_jspx_meth_bean_message_0(_jspx_page_context))
                return;
              out.write("</td>\n\t\t\t\t\t\t\t<td width=\"2\" align=\"right\" valign=\"top\" ><a href=\"javascript:ShowHide('message');\"  title=\"hide\">X</a>&nbsp;</td>\n\t\t\t\t\t\t\t<script>\n\t\t\t\t\t\t\tfunction ShowHide(divId) {\n\t\t\t\t\t\t\t\tvar id = document.getElementById(divId);\n\t\t\t\t\t\t\t\tif (id.style.display == \"none\") {\n\t\t\t\t\t\t\t\t\tid.style.display = 'block';\n\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t\telse {\n\t\t\t\t\t\t\t\t\tid.style.display = 'none';\n\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t}</script>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t</td></tr>\n\t\t\t\t\t");
            }


            out.write("\n\t\t\t\t\t\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"PorRightContnet\" valign=\"top\" >\n\t\t\t\t\t<table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td valign=\"middle\" width=\"20%\">");
            out.print(bnd.getString("sdp.login.username"));
            out.write("</td>\n\t\t\t\t\t<td align=\"center\" >\n\t\t\t\t\t\t<input name=\"username\" type=\"text\" class=\"formStyle\" style=\"width:90%;\" />\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td valign=\"middle\">");
            out.print(bnd.getString("sdp.login.password"));
            out.write("</td>\n\t\t\t\t\t<td align=\"center\"><input name=\"password\" type=\"password\" class=\"formStyle\" style=\"width:90%;\" autocomplete=\"off\" > </td>\n\t\t\t\t\t</tr>  \n\t\t\t\t\t<tr><td>&nbsp;</td><td align=\"left\" style=\"padding-left:13px;\">\n\t\t\t\t\t\t\t<input name=\"login\" type=\"submit\"  class=\"formStyleButton\"  value='");
            out.print(bnd.getString("sdp.login"));
            out.write("' title='");
            out.print(bnd.getString("sdp.login"));
            out.write("'/>\n\t\t\t\t\t</td></tr>\n\t\t\t\t\t");
            // The forgot-password link appears only when the global setting is exactly "true"; any
            // other value or null hides it.
            String isForgotPassWordEnable = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getGlobalConfigValue("ForgotPassword", "PasswordLink");
            if ("true".equals(isForgotPassWordEnable)) {
              out.write("\n\t\t\t\t\t<tr><td colspan=\"2\"><div class=\"fgpwordlink\" style=\"padding:8px 0px 8px 0px; margin:0px;\" ><a href=\"/sd/ResetPwd.sd\">");
              if (_jspx_meth_bean_message_1(_jspx_page_context))
                return;
              out.write("</a></div></td></tr>\n\t\t\t\t\t");
            }

            // The registration link depends only on the register key in preview being present.
            if ((String)preview.get("register") != null) {
              out.write("\n\t\t\t\t\t<tr><td colspan=\"2\" align=\"center\">\n\t\t\t\t\t\t\t<div id=\"newuser\"><span class=\"redTxt\">");
              out.print(bnd.getString("sdp.admin.webportalconfiguration.newuser"));
              out.write("</span>&nbsp; <a href=\"/sd/SolutionsHome.sd?register=register\">");
              out.print(bnd.getString("sdp.admin.webportalconfiguration.register"));
              out.write("</a>&nbsp;");
              out.print(bnd.getString("sdp.admin.webportalconfiguration.now"));
              out.write("</div>\n\t\t\t\t\t</td></tr>\n\t\t\t\t\t");
            }

            out.write("\t\n\t\t\t\t\t</table> \n\t\t\t\t\t\n\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t</form>\n\t\t\t\t");
          }
        }


        // The second search form appears only when showSearch is present; it posts to the same
        // action as the first one and shares its form, hidden and submit pools, which is possible
        // because the earlier handlers were already returned.
        if ((String)preview.get("showSearch") != null) {
          out.write("\n\t\t\t");

          FormTag _jspx_th_html_form_2 = (FormTag)this._jspx_tagPool_html_form_method_action.get(FormTag.class);
          _jspx_th_html_form_2.setPageContext(_jspx_page_context);
          _jspx_th_html_form_2.setParent(null);

          _jspx_th_html_form_2.setMethod("post");
          _jspx_th_html_form_2.setAction("/SolutionSearch");
          int _jspx_eval_html_form_2 = _jspx_th_html_form_2.doStartTag();
          if (_jspx_eval_html_form_2 != 0) {
            int evalDoAfterBody;
            do {
              out.write("\n\t\t\t\t\t\n\t\t\t\t<table cellpadding=\"5\" cellspacing=\"");
              out.print(prop14);
              out.write("\" bgcolor=\"#");
              out.print(sBorColor);
              out.write("\" border=\"0\" width=\"100%\" align=\"center\" class=\"PorRightBox\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"PorRightHeader\" style=\"background-color:#");
              out.print(sBgColor);
              out.write("; color:#");
              out.print(sColor);
              out.write("; font-family:");
              out.print(prop15);
              out.write("; font-size:");
              out.print(prop16);
              out.write(";\" >");
              out.print(bnd.getString("sdp.requests.viewrequest.searchsolution"));
              out.write("</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"PorRightContnet\" valign=\"top\" align=\"left\" >\n\t\t\t\t\t\t<div>\n\t\t\t\t\t\t\t");
              if (_jspx_meth_html_text_1(_jspx_th_html_form_2, _jspx_page_context))
                return;
              out.write("&nbsp;&nbsp;\n\t\t\t\t\t\t\t");

              HiddenTag _jspx_th_html_hidden_1 = (HiddenTag)this._jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
              _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
              _jspx_th_html_hidden_1.setParent(_jspx_th_html_form_2);
              _jspx_th_html_hidden_1.setProperty("selectName");
              _jspx_th_html_hidden_1.setValue(com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.solutions"));

              _jspx_th_html_hidden_1.doStartTag();
              if (_jspx_th_html_hidden_1.doEndTag() == 5) {
                return;
              }
              this._jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
              out.write("\n\t\t\t\t\t\t\t");

              SubmitTag _jspx_th_html_submit_1 = (SubmitTag)this._jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(SubmitTag.class);
              _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
              _jspx_th_html_submit_1.setParent(_jspx_th_html_form_2);
              _jspx_th_html_submit_1.setProperty("submitbutton");
              _jspx_th_html_submit_1.setStyleClass("formStyleButton");
              _jspx_th_html_submit_1.setTitleKey("sdp.solutions.header.search");
              _jspx_th_html_submit_1.setOnclick("return checkSearchText(this.form)");
              int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
              if (_jspx_eval_html_submit_1 != 0) {
                if (_jspx_eval_html_submit_1 != 1) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_submit_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
                  _jspx_th_html_submit_1.doInitBody();
                }
                int evalDoAfterBody1;
                do {
                  out.print(bnd.getString("sdp.solutions.header.search"));
                  evalDoAfterBody1 = _jspx_th_html_submit_1.doAfterBody();
                } while (evalDoAfterBody1 == 2);
                if (_jspx_eval_html_submit_1 != 1) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_submit_1.doEndTag() == 5) {
                return;
              }
              this._jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_submit_1);
              out.write("\n\t\t\t\t\t\t\t<input type=\"hidden\" value='");
              out.print(bnd.getString("sdp.solutions.header.search.jserror"));
              out.write("' id=\"solutionsSearchError\">\n\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t");
              evalDoAfterBody = _jspx_th_html_form_2.doAfterBody();
            } while (evalDoAfterBody == 2);
          }


          if (_jspx_th_html_form_2.doEndTag() == 5) {
            return;
          }
          this._jspx_tagPool_html_form_method_action.reuse(_jspx_th_html_form_2);
          out.write("\n\t\t\t\t");
        }

        // One box per sidebar name; names and descriptions are parallel lists matched by index, so
        // the description list must have at least as many entries as the name list.
        if ((String)preview.get("showSidebarBox") != null) {
          ArrayList sidebarLinkNamesList = (ArrayList)request.getAttribute("sidebarLinkNames");
          if (sidebarLinkNamesList != null) {
            Object[] sidebarLinkNames = sidebarLinkNamesList.toArray();
            ArrayList sidebarLinkDescList = (ArrayList)request.getAttribute("sidebarLinkDescription");

            Object[] sidebarLinkDesc = sidebarLinkDescList.toArray();

            for (int k = 0; k < sidebarLinkNames.length; k++) {
              out.write("\n\t\t\t\t\t<table cellpadding=\"5\" cellspacing=\"");
              out.print(prop14);
              out.write("\" bgcolor=\"#");
              out.print(sBorColor);
              out.write("\" border=\"0\" width=\"100%\" align=\"center\" class=\"PorRightBox\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td class=\"PorRightHeader\" style=\"background-color:#");
              out.print(sBgColor);
              out.write("; color:#");
              out.print(sColor);
              out.write("; font-family:");
              out.print(prop15);
              out.write("; font-size:");
              out.print(prop16);
              out.write(";\" >");
              out.print(sidebarLinkNames[k]);
              out.write("</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"PorRightContnet\" valign=\"top\" >\n\t\t\t\t\t<div>\n\t\t\t\t\t\t");
              out.print(sidebarLinkDesc[k]);
              out.write("\n\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t\t");
            }
          }
        }

        out.write("\n\t\t\t\t\t\n\n");

        out.write(" \n\t\t\t</div>\n\t\t\t</td>\n\t\t\t</tr> \n\t\t\t</table>\n\t<!-- Portal Center Content Ends-->\n\t</td>\n\t</tr>\n  \t\t\t\t");
        // The footer row is written only when footer is present; a missing footerContent attribute
        // prints as an empty cell rather than "null".
        if ((String)preview.get("footer") != null) {
          String footerContent = (String)request.getAttribute("footerContent");
          if (footerContent == null) {
            footerContent = "";
          }
          out.write("\n <tr>\n\t <td class=\"portalfooter\" style=\"padding: 0px 15px 0px 12px; background-color:#");
          out.print(footerBg);
          out.write(";\" align=\"center\">\n\t\t");
          out.print(footerContent);
          out.write("\n\t</td>\n</tr>\n");
        }


        out.write(10);


        // The product credit row is written only when the portal-link mail setting is exactly
        // "true"; the number from getDidNumber is added as a query parameter of its link.
        if ("true".equals(isPortalLink))
        {
          String did_Nunber = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getDidNumber();

          out.write("\n\t<tr>\n\t<td class=\"portalbottom\" align=\"right\" valign=\"top\">\n\t\t<a href=\"http://www.vendor.example/products/support-center/index.html?did=");
          out.print(did_Nunber);
          out.write("\" title=\"Customer Support Software\" target=\"_blank\" class=\"boldnouline\">");
          out.print(bnd.getString("sdp.admin.webportalpreview.scp.text"));
          out.write("&nbsp;SupportCenter Plus</a>");

          out.write(" \n\t</td>\n</tr>\n");
        }


        out.write(10);


        out.write(" \n        </table>\n</td>\n</tr>\n</table>\n\n<br><br>\n</body>\n");
      } else { out.write("\n<body class=\"errorPageBg\">\n<br>\n<table width=\"90%\" align=\"center\" height=\"90%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"errorTableBg\">\n  <tr>\n    <td align=\"center\" valign=\"middle\"><table  border=\"0\" align=\"center\" cellpadding=\"3\" cellspacing=\"0\">\n      <tr>\n        <td rowspan=\"2\" valign=\"top\" class=\"errorWarnImage\">&nbsp;</td>\n        <td nowrap=\"nowrap\" class=\"errorTitle\" style=\"padding-left:0px;\">");
        out.print(bnd.getString("sdp.webportal.log.authorization"));
        out.write("</td>\n      </tr>\n      <tr>\n        <td class=\"errorContent\">\n\t       \t\t <ul>\n\t\t\t \t <li>");
        out.print(bnd.getString("sdp.webportal.log.logportal"));
        out.write("</li>\n        \t</ul>\n\t\t</td></tr>\n      <tr>\n        <td>&nbsp;</td>\n        <td valign=\"top\"><input type=\"button\" name=\"Submit\" value=\"Go to SCP Home\" onClick='window.open(\"/\",\"_self\");'></td>\n      </tr>\n    </table>\n   </td>\n  </tr>\n</table>\n</body>\n");
      }
      out.write("\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException means a tag asked to stop, so it is swallowed. For anything else, out is
      // reset to the top-level writer, since it may still point at a pushed BodyContent, the
      // buffered output is cleared and the throwable goes to handlePageException.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if ((out != null) && (out.getBufferSize() != 0))
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path that obtained a factory, including early
      // returns on SKIP_PAGE.
      if (_jspxFactory != null) { _jspxFactory.releasePageContext(_jspx_page_context);
      }
    }
  }

  /**
   * Writes the searchText input of the first search form at 180px width. Returns true when the tag
   * asks to skip the page, which makes the caller return; the writer is read from the page
   * context, so it is whichever writer is current at the call.
   */
  private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    TextTag _jspx_th_html_text_0 = (TextTag)this._jspx_tagPool_html_text_style_property_nobody.get(TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((Tag)_jspx_th_html_form_0);
    _jspx_th_html_text_0.setProperty("searchText");
    _jspx_th_html_text_0.setStyle("width:180px;");
    _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_html_text_style_property_nobody.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * Writes one option per entry of requestScope.OPTIONS_LIST, exposing each as value, so the list
   * must be in request scope. Unlike the other handlers, this one is returned to its pool in the
   * finally block on every path, and the catch pops any bodies counted in the array before calling
   * doCatch, because the forEach tag implements TryCatchFinally.
   */
  private boolean _jspx_meth_c_forEach_0(JspTag _jspx_th_component_Record_0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    ForEachTag _jspx_th_c_forEach_0 = (ForEachTag)this._jspx_tagPool_c_forEach_var_items.get(ForEachTag.class);
    _jspx_th_c_forEach_0.setPageContext(_jspx_page_context);
    _jspx_th_c_forEach_0.setParent((Tag)_jspx_th_component_Record_0);

    _jspx_th_c_forEach_0.setVar("value");

    _jspx_th_c_forEach_0.setItems("${requestScope.OPTIONS_LIST}");

    int[] _jspx_push_body_count_c_forEach_0 = { 0 };
    try {
      int _jspx_eval_c_forEach_0 = _jspx_th_c_forEach_0.doStartTag();
      if (_jspx_eval_c_forEach_0 != 0) {
        int evalDoAfterBody;
        do {
          out.write("\n\t\t\t<option ");
          if (_jspx_meth_c_if_0(_jspx_th_c_forEach_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0))
            return true;
          out.write(">\n\t\t\t\t");
          if (_jspx_meth_c_out_0(_jspx_th_c_forEach_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0))
            return true;
          out.write("\n\t\t\t</option>\n\t\t");
          evalDoAfterBody = _jspx_th_c_forEach_0.doAfterBody();
        } while (evalDoAfterBody == 2);
      }
      if (_jspx_th_c_forEach_0.doEndTag() == 5) {
        return true;
      }
    } catch (Throwable _jspx_exception) { while (_jspx_push_body_count_c_forEach_0[0]-- > 0) out = _jspx_page_context.popBody();
      _jspx_th_c_forEach_0.doCatch(_jspx_exception);
    } finally {
      _jspx_th_c_forEach_0.doFinally();
      this._jspx_tagPool_c_forEach_var_items.reuse(_jspx_th_c_forEach_0);
    }
    return false;
  }

  /**
   * Writes the word selected into the option tag when the current value equals
   * requestScope.RANGE_VALUE; EL == coerces types, so a value 25 matches a RANGE_VALUE of "25".
   * With options 10, 25 and 50 and RANGE_VALUE 25, only the second option gets selected.
   */
  private boolean _jspx_meth_c_if_0(JspTag _jspx_th_c_forEach_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_0 = (IfTag)this._jspx_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_0.setPageContext(_jspx_page_context);
    _jspx_th_c_if_0.setParent((Tag)_jspx_th_c_forEach_0);

    _jspx_th_c_if_0.setTest("${value == requestScope.RANGE_VALUE}");
    int _jspx_eval_c_if_0 = _jspx_th_c_if_0.doStartTag();
    if (_jspx_eval_c_if_0 != 0) {
      int evalDoAfterBody;
      do {
        out.write("selected");
        evalDoAfterBody = _jspx_th_c_if_0.doAfterBody();
      } while (evalDoAfterBody == 2);
    }
    if (_jspx_th_c_if_0.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
    return false;
  }

  /**
   * Prints the current option value through c:out, which escapes XML characters by default.
   */
  private boolean _jspx_meth_c_out_0(JspTag _jspx_th_c_forEach_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0) throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    OutTag _jspx_th_c_out_0 = (OutTag)this._jspx_tagPool_c_out_value_nobody.get(OutTag.class);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent((Tag)_jspx_th_c_forEach_0);

    _jspx_th_c_out_0.setValue("${value}");
    _jspx_th_c_out_0.doStartTag();
    if (_jspx_th_c_out_0.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_0);
    return false;
  }

  /**
   * Writes the sdp.login.error message through the Struts message tag, which resolves the key
   * against the Struts message resources for the user's locale.
   */
  private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_0 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent(null);

    _jspx_th_bean_message_0.setKey("sdp.login.error");
    _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Writes the forgot-password label from the Struts message resources; it returns true only when
   * the tag asks to skip the page.
   */
  private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_1 = (MessageTag)this._jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent(null);

    _jspx_th_bean_message_1.setKey("sdp.admin.webportalconfiguration.forgotpassword");
    _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Writes the searchText input of the sidebar search form with the formStyle class at 63% width,
   * unlike the fixed 180px of the first form.
   */
  private boolean _jspx_meth_html_text_1(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    TextTag _jspx_th_html_text_1 = (TextTag)this._jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    _jspx_th_html_text_1.setParent((Tag)_jspx_th_html_form_2);
    _jspx_th_html_text_1.setProperty("searchText");
    _jspx_th_html_text_1.setStyleClass("formStyle");
    _jspx_th_html_text_1.setStyle("width:63%;");
    _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == 5) {
      return true;
    }
    this._jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_1);
    return false;
  }

  /**
   * Splits a topic label into its leading run of &nbsp; (6 characters) and &#8226; (7 characters)
   * entities, in any order, and escapes only the rest with ResponseUtils.filter, so the
   * indentation survives as entities. For example, "&nbsp;&nbsp;&nbsp;&#8226;&nbsp;R&D" has start
   * 4 × 6 + 7 = 31 and becomes the same prefix plus "R&amp;D"; an empty name gives start 0 and an
   * empty result.
   */
  static String optionLabel(String name) {
    int start = 0;
    while (true) {
      if (name.startsWith("&nbsp;", start)) {
        start += 6;
      } else if (name.startsWith("&#8226;", start)) {
        start += 7;
      } else {
        break;
      }
    }
    return name.substring(0, start) + org.apache.struts.util.ResponseUtils.filter(name.substring(start));
  }
}
