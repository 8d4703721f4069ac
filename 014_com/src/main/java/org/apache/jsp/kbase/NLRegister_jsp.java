/*
 * Renders a portal registration page as HTML: a head whose stylesheets and scripts come from
 * per-request JSON objects, then either the themed portal body or, when the SelfServicePortal
 * module is off, an authorization error body. The portal body is laid out from the "preview"
 * Hashtable request attribute. Its flag entries switch on the header links, logo, name,
 * registration form, login box, search box, sidebar boxes and footer, and its property and colour
 * entries feed fonts, sizes, alignments and backgrounds. Struts tag handlers are borrowed from
 * pools built in _jspInit, returned after each use and released in _jspDestroy, so _jspInit must
 * run before any request. Each private helper renders one tag and returns true when that tag asks
 * to skip the rest of the page, which makes _jspService return at once. The request parameters
 * printed into inline script or attributes pass through escapeJs or escapeHtmlAttr first.
 */
package org.apache.jsp.kbase;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.apiv2.util.APIV2Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.el.ExpressionFactory;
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
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.OptionTag;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 * Extends HttpJspBase, so the container calls _jspInit once before serving, _jspService for every
 * request on a shared instance, and _jspDestroy at unload. Per-request data therefore lives only
 * in locals of _jspService, while the fields hold shared pools, factories and the dependency map.
 */
public final class NLRegister_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Default JspFactory shared by all instances. _jspService uses it to obtain the PageContext for
   * each request and to release it in the finally block, and _jspInit uses it to reach the
   * application's expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long stamp. getDependants hands this map to the
   * container so a change in any listed fragment can be detected. It is filled once in the static
   * block and shared by every instance.
   */
  private static Map<String, Long> _jspx_dependants;

  static {
    // Capacity 6 matches the six fragment entries put just below.
    _jspx_dependants = new HashMap<String, Long>(6);
    _jspx_dependants.put("/kbase/../common/PortalFooterSection.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/kbase/../common/PortalLoginAndSideBarSection.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/kbase/../common/PortalHeader.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/kbase/../admin/OperationStatus.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/common/HTMLDoctype.jspf", Long.valueOf(1589814709000L));
  }

  /**
   * Returns the shared static map itself rather than a copy, so every caller sees the same six
   * entries.
   */
  public Map<String, Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool holds handlers for one tag with one fixed set of attributes: the field name lists
   * the tag and the setters used, and nobody marks tags written without a body. A handler taken
   * with get goes back through reuse on the same pool, and each use below does this on both the
   * normal path and the skip-page path.
   */
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_html_form_method_action;
  private TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_style_property;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_html_text_styleClass_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_styleClass_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_styleClass_property_onclick_nobody;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;

  /**
   * Expression-language factory looked up from the application context in _jspInit.
   */
  private ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager for this servlet configuration, obtained in _jspInit.
   */
  private InstanceManager _jsp_instancemanager;

  /**
   * Builds every tag pool from this servlet's configuration and looks up the expression factory
   * and instance manager. The fields stay null until this runs, so _jspService depends on the
   * container calling it first.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_method_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleId_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_styleClass_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_styleClass_property_onclick_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases all twelve pools, letting each free the handlers it holds. It matches _jspInit pool
   * for pool, so a pool added in one place needs its matching line in the other.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_html_form_method_action.release();
    _jspx_tagPool_html_select_styleId_styleClass_style_property.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_html_text_styleClass_property_nobody.release();
    _jspx_tagPool_html_text_styleId_styleClass_property_nobody.release();
    _jspx_tagPool_html_submit_styleClass_property_nobody.release();
    _jspx_tagPool_html_submit_styleClass_property_onclick_nobody.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_text_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
  }

  // Escapes a value for use inside a quoted JavaScript string literal.
  private static String escapeJs(String value) {
    // A null input comes back as null. When the caller passes that to out.print, JspWriter writes
    // the four letters null, and the inline script later compares against the string 'null' to
    // detect a missing value.
    if (value == null) {
      return null;
    }
    // Sized to the input length as a starting point; each escape adds characters and the builder
    // grows as needed.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // Each character is examined once and replaced on its own, so a backslash added by one case
      // is never escaped a second time. Example: a'b</x> becomes a\'b\x3C/x\x3E, which stays
      // inside one single-quoted JavaScript string and no longer contains a less-than sign that
      // could start a closing script tag. Newline and carriage return become \n and \r because a
      // raw line break would end the string literal.
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '"': sb.append("\\\""); break;
        case '<': sb.append("\\x3C"); break;
        case '>': sb.append("\\x3E"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  // Escapes a value for use inside a quoted HTML attribute.
  private static String escapeHtmlAttr(String value) {
    // Null passes through unchanged, and out.print then writes null into the attribute or element.
    if (value == null) {
      return null;
    }
    // Sized to the input length; each entity makes the result longer and the builder grows as
    // needed.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // Replaces the five characters that can end or break a quoted attribute, whether it uses
      // double or single quotes. Ampersand is handled in the same single pass, so the entities
      // this method inserts are not escaped twice. Example: say "a&b" becomes say
      // &quot;a&amp;b&quot;.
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
   * Writes the whole page for one request, top to bottom: head, then the portal body or the error
   * body, then the trailing department-select script. Any tag whose doEndTag returns SKIP_PAGE
   * makes it return early, and the finally block still releases the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      // The content type is set before the page context is created so the writer it supplies
      // encodes output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error-page URL, a session is required, an 8192-character buffer and
      // auto-flush on. The buffer lets the catch block discard partial output that has not yet
      // been flushed before error handling runs.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // _jspx_out keeps the page-level writer, because out is swapped for a BodyContent while body
      // tags buffer their content and the catch block must clear the real page buffer, not a
      // tag's.
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // A fromPage request attribute switches the head to a charset meta tag; without it the page
      // asks the browser for its newest document mode.
      if (request.getAttribute("fromPage") != null) {
        out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
      } else {
        out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n");
      // Message bundle built from the request; every localized label written below is read from it
      // by key.
      SDResourceBundle bnd = new SDResourceBundle(request);
      SDAuthorizationUtil.getInstance();
      // Three JSON objects taken from the request through ServiceDeskUtil. They are printed whole
      // into the inline script further down, and the application object is also read here for the
      // build number, portal ID and flags, the user object for the locale.
      JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
      JSONObject scp_user = ServiceDeskUtil.getInstance().getSCPUserObject(request);
      JSONObject scp_app = ServiceDeskUtil.getInstance().getSCPAppObject(request);
      // The build number is appended as a query string to each stylesheet and script URL, so a new
      // build yields new URLs and browsers fetch fresh copies; for example build 9100 gives
      // /style/default-theme.css?9100.
      String BUILD_NUM = (String) scp_app.get("BUILD_NO");

      String sdUserType = (String) session.getAttribute("userType");
      Long sessionPortalID = (Long) scp_app.get("PORTAL_ID");
      String didNunber = (String) scp_app.get("DID_NO");
      // Unboxing to boolean needs PORTAL_ENABLED to be present in the application object as a
      // Boolean; the cast and the unboxing throw otherwise.
      boolean isPortalEnabled = (Boolean) scp_app.get("PORTAL_ENABLED");

      Locale loc = (Locale) scp_user.get("LOCALE");

      String CSS_LINK = "/style/default-theme.css";
      String SCP_IMAGES_LINK = "/style/scpimages.css";

      // Requester sessions with a portal ID get a per-portal theme file and the grey image sheet;
      // every other session keeps the defaults. Example: a Requester with portal ID 5 links
      // /custom/style/themes_5.css. The user type comes from the session, the portal ID from the
      // application object.
      if ("Requester".equals(sdUserType) && sessionPortalID != null) {
        CSS_LINK = "/custom/style/themes_" + sessionPortalID + ".css";
        SCP_IMAGES_LINK = "/style/scpgreyimages.css";
      }
      out.write("\n\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(CSS_LINK);
      out.write('?');
      out.print(BUILD_NUM);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(SCP_IMAGES_LINK);
      out.write('?');
      out.print(BUILD_NUM);
      out.write("\"/>\n");
      String STYLE_LINK = "/style/style.css";//No I18N
      if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
        STYLE_LINK = "/style/style_zh.css";//No I18N
      }
      request.setAttribute("CSS_SET", "true");//No I18N
      String includeSdpScriptPath = "/scripts/IncludeSDPScripts.js";//No I18N
      // The script path is prefixed only when the application runs under the /sd context, giving
      // /sd/scripts/IncludeSDPScripts.js; under any other context it stays root-relative.
      if ("/sd".equals(request.getContextPath())) {
        includeSdpScriptPath = request.getContextPath() + includeSdpScriptPath;
      }
      // The typeof guard leaves scp_obj, scp_user and scp_app untouched when an earlier script
      // already defined scp_user, so this block only fills them in when they are missing. Each
      // JSON object prints in its JSON text form, which reads as a JavaScript object literal.
      out.write("\n<script>\nif(typeof scp_user === 'undefined'){\n\tscp_obj = ");
      out.print(scp_Object);
      out.write(";\n\tscp_user = ");
      out.print(scp_user);
      out.write(";\n\tscp_app = ");
      out.print(scp_app);
      out.write(";\n}\n\nvar isPortalEnabled = scp_user.PORTAL_ENABLED;\n</script>\n\n ");
      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(includeSdpScriptPath);
      out.write('?');
      out.print(BUILD_NUM);
      // Each global is defaulted only while still falsy, then includeSDPStyle and
      // includeSDPScripts load the rest with the context path, locale and build number. The
      // defaults must come before those calls because htmlArea, isFusion, include_config and
      // isNewPage are passed to them as arguments.
      out.write("\"></script>\n\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tif(!isNewPage){var isNewPage = false;}\n\tincludeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', scp_user.LOCALE, '");
      out.print(BUILD_NUM);
      out.write("',isNewPage);\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, scp_user.LOCALE);\n</script>\n");
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<title>");
      // The title is the product name supplied by SDDataManager for this request.
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n</head>\n");
      // The whole portal body depends on the SelfServicePortal module. When it is off, the else
      // branch near the end writes an authorization error body instead, and only the closing
      // script and html tag are shared by both.
      if (ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal")) {
        // Opens the outer portal tables and writes three hidden inputs; the one with id saving
        // carries the localized saving message.
        out.write("\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" >\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" id=\"portalmaintable\" align=\"center\">\n\t<tr>\n\t\t\n<td align=\"center\" class=\"portalbg\" valign=\"top\" >\n\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" height=\"100%\" align=\"center\" id=\"portalblock\">\n\t\t<input type='hidden' name=\"loggedUserID\" value=\"3\"/>\n\t\t<input type='hidden' name=\"tabName\" value=\"Admin\"/>\n\t\t<input type=\"hidden\" id=\"saving\" value=\"");
        out.print(bnd.getString("sdp.common.saving.message"));
        out.write("\" />\n\t<!-- Portal Top Section Begin-->\n\t");

        // Portal ID for this request; it selects the logo image, goes into the login form's action
        // URL and is written into the inline script as customerPortalID.
        Long portalID = ServiceDeskUtil.getInstance().getPortalID(request);
        ServiceDeskUtil.getInstance().getDepartmentIDsForPortal(portalID);
        // Read once here and checked near the end: only the exact string true adds the bottom link
        // row.
        String isPortalLink = ServiceDeskUtil.getInstance().getMailSettings("CustomerPortal", "PortalLink");//No i18N
        // The preview Hashtable must be set on the request whenever the module is on, since get is
        // called on it with no null check. Its flag entries are tested only for presence, not for
        // their value, while its property and colour entries are printed straight into style
        // attributes.
        Hashtable preview = (Hashtable) request.getAttribute("preview");
        int count = 0;
        // How the properties are used below: property1 floats the logo, property2 to property4 set
        // the portal name's font, size and alignment, property5 and property6 the header links'
        // font and size, property13 the right column's float, property14 the sidebar tables'
        // cellspacing, and property15 and property16 the sidebar headers' font and size.
        String portalName = (String) preview.get("portalName");
        String prop1 = (String) preview.get("property1");
        String prop2 = (String) preview.get("property2");
        String prop3 = (String) preview.get("property3");
        String prop4 = (String) preview.get("property4");
        String prop5 = (String) preview.get("property5");
        String prop6 = (String) preview.get("property6");
        String prop7 = (String) preview.get("property7");
        String prop8 = (String) preview.get("property8");
        String prop9 = (String) preview.get("property9");
        String prop10 = (String) preview.get("property10");
        String prop11 = (String) preview.get("property11");
        String prop12 = (String) preview.get("property12");
        String prop13 = (String) preview.get("property13");
        String prop14 = (String) preview.get("property14");
        String prop15 = (String) preview.get("property15");
        String prop16 = (String) preview.get("property16");
        // The colour entries are written right after a # in CSS and bgcolor attributes, so they
        // are expected as bare hex digits; for example 1F4E79 becomes #1F4E79.
        String hBgColor = (String) preview.get("headBgColor");
        String hLinkColor = (String) preview.get("headLinkColor");
        String contBgColor = (String) preview.get("contBgColor");
        String cBgColor = (String) preview.get("contentBgColor");
        String cColor = (String) preview.get("contentColor");
        String sBgColor = (String) preview.get("sidebarBgColor");
        String sBorColor = (String) preview.get("sidebarBorColor");
        String sColor = (String) preview.get("sidebarColor");
        String footerBg = (String) preview.get("footerBg");

        // Float side for the content column, set further down as the mirror of property13.
        String prop17 = null;

        // The header cell's background comes from headBgColor.
        out.write("\n\t<tr>\n<td class=\"portaltop\" style=\"background-color:#");
        out.print(hBgColor);
        out.write(";\" valign=\"top\">\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" height=\"100%\" id=\"PorTalTopSec\" >\n\t\t\t <tr>\n\t\t\t <td valign=\"middle\" style=\"padding:0px 15px 0px 12px;\">\n\t\t\t\t <div style=\"position: relative; height:75px; margin-top:6px;\">                         \n\t\t\t<div id=\"PortalTopLinks\" class=\"portalHeadRightLink\" > \n\t\t\t\t\t \t");
        // Header links are drawn only when showHeaderLinks is present and the headLinkNames list
        // exists. The URL list is indexed with the same i as the name list, so headLinkUrls must
        // be present and at least as long as headLinkNames.
        if (((String) preview.get("showHeaderLinks")) != null) {
          ArrayList headNameList = (ArrayList) request.getAttribute("headLinkNames");
          if (headNameList != null) {
            Object[] headLinkNames = headNameList.toArray();
            ArrayList headUrlList = (ArrayList) request.getAttribute("headLinkUrls");
            Object[] headLinkUrls = headUrlList.toArray();
            out.write("\n\t\t\t\t\t\t<ul class=\"ULMenu\">\n\t\t\t\t\t\t\t");
            // Every link gets class last and the same inline font, colour and size from property5,
            // headLinkColor and property6.
            for (int i = 0; i < headLinkNames.length; i++) {
              out.write("\n\t\t\t\t\t\t\t<li><a href=\"");
              out.print(headLinkUrls[i]);
              out.write("\" class=\"last\" style=\"font-family:");
              out.print(prop5);
              out.write("; color:#");
              out.print(hLinkColor);
              out.write("; font-size:");
              out.print(prop6);
              out.write(';');
              out.write('"');
              out.write('>');
              out.print(headLinkNames[i]);
              out.write("</a></li>\n\t\t\t\t\t\t\t");
            }
            out.write("\n\t\t\t\t\t\t</ul>\n\t\t\t\t\t");
          }
        }
        out.write("\n\t\t\t</div>\n\t\t\t\t");
        // The logo block is written only when showLogo is present, floated to property1. The
        // string from getPortalImageLink is placed inside the img tag between its name and its
        // style attribute, so it has to supply the src attribute itself, such as src="/x.png".
        if (((String) preview.get("showLogo")) != null) {
          out.write("\t\n\t\t\t \t<div id=\"PortalLogo\" style=\"float:");
          out.print(prop1);
          out.write("; width:195px;\" class=\"nonloglogo\">\t\n\t\t\t\t\t");
          String imageStr = ServiceDeskUtil.getInstance().getPortalImageLink(portalID);
          out.write("\n                                    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" >\n                                            <tr>\n                                                <td class=\"nonloglogo\"><img ");
          out.print(imageStr);
          out.write(" style=\"height: 35px; width: 155px;\" border=\"0\" align=\"middle\" /></td>\n                                            </tr>\n                                    </table>\n\t\t\t </div>\n\t\t\t ");
        }
        // The portal name's font, colour, size and alignment come from property2, headLinkColor,
        // property3 and property4.
        out.write("\n\t\t\t <div id=\"PortalName\" class=\"nonlogporname PortalHLinkTxt\" style=\"font-family:");
        out.print(prop2);
        out.write("; color:#");
        out.print(hLinkColor);
        out.write("; font-size:");
        out.print(prop3);
        out.write("; text-align:");
        out.print(prop4);
        out.write(";\" >\n\t\t");
        // The name is shown only when it is non-null, non-empty and showName is present; otherwise
        // a non-breaking space is written so the div still has content.
        if (portalName != null && !portalName.equals("") && ((String) preview.get("showName")) != null) {
          out.write('\n');
          out.write('\t');
          out.write('\t');
          out.print(portalName);
          out.write('\n');
        } else {
          out.write("\t\n&nbsp;\n");
        }
        out.write("\n</div>\n</div>\n\t\t\t </td>\n\t\t\t </tr>\n\t\t</table>\n</td>\n</tr>\n");
        // The content area's background comes from contBgColor.
        out.write(" \n\t<!-- Portal Top Section Ends-->\n\t\n\t<tr>\n\t<td valign=\"top\" align=\"center\" class=\"portaltopgrad\" style=\"background:#");
        out.print(contBgColor);
        out.write(";\">\t\n\t<!-- Portal Center Content Begin--> \n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"center\" class=\"PortCenterTable\">\n              <tr><td><img src=\"/images/spacer.gif\" border=\"0\" height=\"20\" /></td></tr>\n\t\t     \n\t\t\t<tr>\n\t\t\t\t<td style=\"padding:0px 20px 20px 20px;\">\n\t\t\t\t\t");
        // The content column takes the side opposite the right column: property13 equal to left
        // puts it on the right, and any other value, such as right, puts it on the left.
        // property13 must not be null, since equals is called on it.
        if (prop13.equals("left")) { prop17 = "right"; } else { prop17 = "left"; }
        out.write("\n\t\t\t<div id=\"PortalContLeft\" style=\"float:");
        out.print(prop17);
        // Breadcrumb from the solutions home link to the localized register label.
        out.write(";\" > \n\t\t\t<!-- Request Access Section Begin-->  \n\t\t\t\t<div align=\"left\">\n\t\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t\t\t       <tr><td align=\"left\" class=\"breadcrumbNav\"><a href=\"SolutionsHome.sd\">");
        out.print(bnd.getString("sdp.header.home"));
        out.write("</a>&nbsp;&gt;&nbsp;<span class=\"breadcrumbBold\">");
        out.print(bnd.getString("sdp.admin.webportalconfiguration.register"));
        out.write("</span></td></tr>\t\n\t\t\t\t<tr>\n\t\t\t\t<td colspan=\"2\" align=\"left\">\n <div class=\"r-Div\">\n <table   border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"95%\">\n  <tr>\n    <td class=\"topcenter\"></td>\n  </tr>\n  ");

        // ADDOPERATION decides whether the session-scoped messages below are removed once shown:
        // when it is absent each session message appears once and is then removed, and when it is
        // present they stay in the session for a later page.
        String addOperation = (String) request.getAttribute("ADDOPERATION");

        out.write("\n<!-- For success message - start -->\n");
        out.write('\n');
        //  logic:present
        PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
        // The eight logic:present blocks that follow share one pattern. doStartTag returns
        // SKIP_BODY when the named attribute is absent from the given scope, so nothing is
        // written; otherwise the body runs and repeats only while doAfterBody returns
        // EVAL_BODY_AGAIN. A SKIP_PAGE from doEndTag hands the handler back to its pool and ends
        // the page.
        _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
        _jspx_th_logic_present_0.setParent(null);
        // Session scope first, then the same key in request scope further down; both can be
        // present, in which case two success boxes are written.
        _jspx_th_logic_present_0.setScope("session");
        _jspx_th_logic_present_0.setName("operation_success");
        int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
        if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
          do {
            out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message_session\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
            // The message is printed as stored in the session. The hide link's ShowHide call
            // toggles the box by its id, success_message_session, which differs from the
            // request-scope box's id so each can be hidden separately.
            out.print(request.getSession().getAttribute("operation_success"));
            out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message_session');\" class=\"fontBlack\" title='");
            out.print(bnd.getString("sdp.home.hide"));
            out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
            // Removal happens inside the body, after the message is printed, so it is gone on the
            // next request only when ADDOPERATION is absent.
            if (addOperation == null) {
              System.out.println("in opearional status session. removing operation_success");
              request.getSession().removeAttribute("operation_success");
            }
            out.write('\n');
            int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        // On SKIP_PAGE the handler is returned to its pool before leaving, so the pool does not
        // lose it.
        if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
          return;
        }
        // Returned on the normal path too, which lets the same pool hand this handler to the next
        // logic:present block.
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
        out.write('\n');
        out.write('\n');
        //  logic:present
        PresentTag _jspx_th_logic_present_1 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
        _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
        _jspx_th_logic_present_1.setParent(null);
        // Request-scope messages need no removal because they end with the request.
        _jspx_th_logic_present_1.setScope("request");
        _jspx_th_logic_present_1.setName("operation_success");
        int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
        if (_jspx_eval_logic_present_1 != Tag.SKIP_BODY) {
          do {
            out.write('\n');
            out.write('\t');
            out.write('\t');
            // When REFRESH_ENABLED is set, a script sends the browser to /WOListView.do as soon as
            // it runs, written ahead of the success box.
            if (request.getAttribute("REFRESH_ENABLED") != null) {
              out.write("\n\t\t\t<script> window.location.href=\"/WOListView.do\"; </script>\n\t\t");
            }
            out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
            out.print(request.getAttribute("operation_success"));
            out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title='");
            out.print(bnd.getString("sdp.home.hide"));
            out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
            int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        if (_jspx_th_logic_present_1.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
          return;
        }
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
        out.write("\n<!-- For success message - end -->\t\t\n\n<!-- For error message - start -->\n");
        out.write('\n');
        //  logic:present
        PresentTag _jspx_th_logic_present_2 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
        _jspx_th_logic_present_2.setPageContext(_jspx_page_context);
        _jspx_th_logic_present_2.setParent(null);
        // Failure messages follow the same session-then-request order with the invalid-operation
        // icon; the session copy is removed under the same ADDOPERATION rule.
        _jspx_th_logic_present_2.setScope("session");
        _jspx_th_logic_present_2.setName("operation_failed");
        int _jspx_eval_logic_present_2 = _jspx_th_logic_present_2.doStartTag();
        if (_jspx_eval_logic_present_2 != Tag.SKIP_BODY) {
          do {
            out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message_session\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
            out.print(request.getSession().getAttribute("operation_failed"));
            out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message_session');\" class=\"fontBlack\" title='");
            out.print(bnd.getString("sdp.home.hide"));
            out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
            if (addOperation == null) {
              request.getSession().removeAttribute("operation_failed");
            }
            out.write('\n');
            int evalDoAfterBody = _jspx_th_logic_present_2.doAfterBody();
            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        if (_jspx_th_logic_present_2.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_2);
          return;
        }
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_2);
        out.write('\n');
        out.write('\n');
        //  logic:present
        PresentTag _jspx_th_logic_present_3 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
        _jspx_th_logic_present_3.setPageContext(_jspx_page_context);
        _jspx_th_logic_present_3.setParent(null);
        // Request-scope failure box, id error_message; it is not removed, as request attributes
        // end with the request.
        _jspx_th_logic_present_3.setScope("request");
        _jspx_th_logic_present_3.setName("operation_failed");
        int _jspx_eval_logic_present_3 = _jspx_th_logic_present_3.doStartTag();
        if (_jspx_eval_logic_present_3 != Tag.SKIP_BODY) {
          do {
            out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
            out.print(request.getAttribute("operation_failed"));
            out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title='");
            out.print(bnd.getString("sdp.home.hide"));
            out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
            int evalDoAfterBody = _jspx_th_logic_present_3.doAfterBody();
            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        if (_jspx_th_logic_present_3.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_3);
          return;
        }
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_3);
        out.write("\n<!-- For error message - end -->\n\n\n<!-- For info message - start -->\n");
        out.write('\n');
        //  logic:present
        PresentTag _jspx_th_logic_present_4 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
        _jspx_th_logic_present_4.setPageContext(_jspx_page_context);
        _jspx_th_logic_present_4.setParent(null);
        // Info messages follow the same pattern with the info icon; the session copy is again
        // removed only when ADDOPERATION is absent.
        _jspx_th_logic_present_4.setScope("session");
        _jspx_th_logic_present_4.setName("operation_info");
        int _jspx_eval_logic_present_4 = _jspx_th_logic_present_4.doStartTag();
        if (_jspx_eval_logic_present_4 != Tag.SKIP_BODY) {
          do {
            out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message_session\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
            out.print(request.getSession().getAttribute("operation_info"));
            out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message_session');\" class=\"fontBlack\" title='");
            out.print(bnd.getString("sdp.home.hide"));
            out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
            if (addOperation == null) {
              request.getSession().removeAttribute("operation_info");
            }
            out.write('\n');
            int evalDoAfterBody = _jspx_th_logic_present_4.doAfterBody();
            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        if (_jspx_th_logic_present_4.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_4);
          return;
        }
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_4);
        out.write('\n');
        out.write('\n');
        //  logic:present
        PresentTag _jspx_th_logic_present_5 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
        _jspx_th_logic_present_5.setPageContext(_jspx_page_context);
        _jspx_th_logic_present_5.setParent(null);
        // Request-scope info box, id info_message.
        _jspx_th_logic_present_5.setScope("request");
        _jspx_th_logic_present_5.setName("operation_info");
        int _jspx_eval_logic_present_5 = _jspx_th_logic_present_5.doStartTag();
        if (_jspx_eval_logic_present_5 != Tag.SKIP_BODY) {
          do {
            out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
            out.print(request.getAttribute("operation_info"));
            out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title='");
            out.print(bnd.getString("sdp.home.hide"));
            out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
            int evalDoAfterBody = _jspx_th_logic_present_5.doAfterBody();
            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        if (_jspx_th_logic_present_5.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_5);
          return;
        }
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_5);
        out.write("\n<!-- For info message - end -->\n\n\n<!-- For warning message - start -->\n");
        out.write('\n');
        //  logic:present
        PresentTag _jspx_th_logic_present_6 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
        _jspx_th_logic_present_6.setPageContext(_jspx_page_context);
        _jspx_th_logic_present_6.setParent(null);
        // Warning messages close the series with the warning icon, session copy first and removed
        // under the same ADDOPERATION rule.
        _jspx_th_logic_present_6.setScope("session");
        _jspx_th_logic_present_6.setName("operation_warning");
        int _jspx_eval_logic_present_6 = _jspx_th_logic_present_6.doStartTag();
        if (_jspx_eval_logic_present_6 != Tag.SKIP_BODY) {
          do {
            out.write("\n    <tr>\n        <td>\n            <div id=\"warning_message_session\"> \n                <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                    <tr> \n                    <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                        <tr class =\" rowOdd\"> \n                            <td align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                            <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
            out.print(request.getSession().getAttribute("operation_warning"));
            out.write(" </td>\n                        </tr>\n                    </table></td>\n                    <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('warning_message_session');\" class=\"fontBlack\" title='");
            out.print(bnd.getString("sdp.home.hide"));
            out.write("'>X</a></td>\n                    </tr>\n                </table>\n            </div>\n        </td>\n    </tr>\n    ");
            if (addOperation == null) {
              request.getSession().removeAttribute("operation_warning");
            }
            out.write('\n');
            int evalDoAfterBody = _jspx_th_logic_present_6.doAfterBody();
            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        if (_jspx_th_logic_present_6.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_6);
          return;
        }
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_6);
        out.write('\n');
        out.write('\n');
        //  logic:present
        PresentTag _jspx_th_logic_present_7 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
        _jspx_th_logic_present_7.setPageContext(_jspx_page_context);
        _jspx_th_logic_present_7.setParent(null);
        // Request-scope warning box, id warning_message.
        _jspx_th_logic_present_7.setScope("request");
        _jspx_th_logic_present_7.setName("operation_warning");
        int _jspx_eval_logic_present_7 = _jspx_th_logic_present_7.doStartTag();
        if (_jspx_eval_logic_present_7 != Tag.SKIP_BODY) {
          do {
            out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"warning_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
            out.print(request.getAttribute("operation_warning"));
            out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('warning_message');\" class=\"fontBlack\" title='");
            out.print(bnd.getString("sdp.home.hide"));
            out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
            int evalDoAfterBody = _jspx_th_logic_present_7.doAfterBody();
            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        if (_jspx_th_logic_present_7.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_7);
          return;
        }
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_7);
        out.write("\n<!-- For warning message - end -->\n\n\n");
        out.write(' ');
        out.write('\n');
        out.write(' ');
        // The registration block and its form are written only when the register flag is present
        // in preview; the login box further down shows a register link under the same flag.
        if ((String) preview.get("register") != null) {
          out.write("  \n  <tr>\n    <td> \n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" style=\"margin-top:5px;\">\n\t\t\t\t<tr>\n\t\t\t\t<td width=\"60\" valign=\"top\"><img src=\"../images/request-support-access.gif\" width=\"45\" height=\"52\" border=\"0\" /></td>\n\t\t\t\t<td>\n\t\t\t\t\t<span class=\"h2\">");
          out.print(bnd.getString("sdp.admin.webportalconfiguration.register"));
          out.write("</span>\n\t\t\t\t\t<p class=\"registerDes\">");
          out.print(bnd.getString("sdp.admin.webportal.register.des"));
          out.write("</p> \n\t\t\t\t</td>\n\t\t\t\t</tr> \n\t\t\t\t \n\t\t\t</table>\n");
          //  html:form
          FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_method_action.get(FormTag.class);
          // Struts form posting to /SolutionsHome; the select, text and submit tags inside are
          // given it as their parent, and its doStartTag and doEndTag write the opening and
          // closing form tags around the body.
          _jspx_th_html_form_0.setPageContext(_jspx_page_context);
          _jspx_th_html_form_0.setParent(null);
          _jspx_th_html_form_0.setMethod("post");
          _jspx_th_html_form_0.setAction("/SolutionsHome");
          int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
          if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
            do {
              out.write("\t\n\t\t\t<table cellpadding=\"5\" cellspacing=\"0\" border=\"0\" width=\"90%\" align=\"center\">\n\t\t\t\t<tr><td colspan=\"2\" align=\"right\"><span>&nbsp;</span></td></tr>\n\t\t\t\t");
              // isCaptcha drives three things below: the width of the name label column, the math
              // puzzle row, and which submit button and error texts are written.
              boolean isCaptcha = ServiceDeskUtil.getInstance().isCaptcha();
              // productBusetting must be present, since equals is called on it. BusinessUnit shows
              // a department list, Product shows a grouped product list, and any other value shows
              // neither.
              String productBusetting = (String) request.getAttribute("productBusetting");
              TreeMap productTM = (TreeMap) request.getAttribute("ActiveProductTM");
              DataObject deptDO = (DataObject) request.getAttribute("departmentDO");
              // For BusinessUnit the departmentDO attribute must be present; its Department rows
              // fill the select.
              if (productBusetting.equals("BusinessUnit")) {
                Iterator it = deptDO.getRows("Department");
                out.write("\n\t\t\t\t<tr>\n\t\t\t\t\t<td style=\"padding-left:25px;\">");
                out.print(bnd.getString("sdp.admin.technician.listview.department"));
                out.write("&nbsp;<span class=\"required\">*</span></td>\n\t\t\t\t\t<td class=\"formfield\">\n\t\t\t\t\t");
                //  html:select
                SelectTag _jspx_th_html_select_0 = (SelectTag) _jspx_tagPool_html_select_styleId_styleClass_style_property.get(SelectTag.class);
                _jspx_th_html_select_0.setPageContext(_jspx_page_context);
                _jspx_th_html_select_0.setParent(_jspx_th_html_form_0);
                _jspx_th_html_select_0.setProperty("departmentID");
                _jspx_th_html_select_0.setStyleClass("formStyle");
                _jspx_th_html_select_0.setStyleId("deptId");
                _jspx_th_html_select_0.setStyle("width:250px;");
                int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
                if (_jspx_eval_html_select_0 != Tag.SKIP_BODY) {
                  // If doStartTag asks for a buffered body rather than EVAL_BODY_INCLUDE, out is
                  // swapped for a BodyContent so the options are captured for the tag, and popBody
                  // after the loop restores the page writer. The select tag then writes what it
                  // buffered when its end runs, so every push must be matched by the pop below
                  // before out is used for page output again.
                  if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_html_select_0.setBodyContent((BodyContent) out);
                    _jspx_th_html_select_0.doInitBody();
                  }
                  do {
                    // Placeholder option with value 0. The closing script counts it: a list of
                    // exactly two options means one real choice, which it then preselects.
                    out.write(" \n\t\t\t\t\t\t<option value=\"0\">-- ");
                    out.print(bnd.getString("sdp.common.select"));
                    out.write(" --</option>\n\t\t\t\t\t");
                    // Rows come from the persistence iterator; null rows are skipped, and each row
                    // supplies DEPARTMENTID as the option value and DEPARTMENTNAME as the visible
                    // text.
                    while (it.hasNext()) {
                      Row row = (Row) it.next();
                      if (row != null) {
                        Long deptID = (Long) row.get("DEPARTMENTID");
                        String deptName = (String) row.get("DEPARTMENTNAME");
                        out.write("\n\t\t\t\t\t\t<option value=\"");
                        out.print(deptID);
                        out.write('"');
                        out.write('>');
                        out.print(deptName);
                        out.write("</option>\n\t\t\t\t\t\t");
                      }
                    }
                    out.write("\t\n\t\t\t\t\t");
                    int evalDoAfterBody1 = _jspx_th_html_select_0.doAfterBody();
                    if (evalDoAfterBody1 != BodyTag.EVAL_BODY_AGAIN)
                      break;
                  } while (true);
                  // Restores the page writer only when a BodyContent was pushed above, mirroring
                  // the same condition.
                  if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE)
                    out = _jspx_page_context.popBody();
                }
                if (_jspx_th_html_select_0.doEndTag() == Tag.SKIP_PAGE) {
                  _jspx_tagPool_html_select_styleId_styleClass_style_property.reuse(_jspx_th_html_select_0);
                  return;
                }
                _jspx_tagPool_html_select_styleId_styleClass_style_property.reuse(_jspx_th_html_select_0);
                out.write("\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t");
              }
              // productSize becomes 1 only in the single-product case: exactly one product type
              // whose inner map holds exactly one product. Example: {TypeA={ProdA=7}} gives 1,
              // {TypeA={ProdA=7, ProdB=8}} gives 0, and a null or empty map leaves 0.
              int productSize = 0;
              if (productTM != null && productTM.size() == 1) {
                TreeMap<String, String> tMap = (TreeMap<String, String>) productTM.get(productTM.firstKey());
                if (tMap.size() == 1) {
                  productSize = 1;
                }
              }
              // The product list is shown for the Product setting unless the single-product case
              // holds. It binds to the same departmentID property and deptId id as the department
              // list, so the chosen product ID is submitted as departmentID and the closing
              // preselect script applies to either list.
              if (productBusetting.equals("Product") && productTM != null && productSize != 1) {
                Set set = productTM.entrySet();
                Iterator it = set.iterator();
                // Numbers the optgroup ids ProdType1, ProdType2 and so on, in iteration order.
                int forOptG = 1;
                out.write("\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td >");
                out.print(bnd.getString("sdp.admin.webportal.displaytext"));
                out.write("&nbsp;<span class=\"required\">*</span></td>\n\t\t\t\t\t<td class=\"formfield\">\n\t\t\t\t\t");
                //  html:select
                SelectTag _jspx_th_html_select_1 = (SelectTag) _jspx_tagPool_html_select_styleId_styleClass_style_property.get(SelectTag.class);
                _jspx_th_html_select_1.setPageContext(_jspx_page_context);
                _jspx_th_html_select_1.setParent(_jspx_th_html_form_0);
                _jspx_th_html_select_1.setProperty("departmentID");
                _jspx_th_html_select_1.setStyleId("deptId");
                _jspx_th_html_select_1.setStyle("width:300px;");
                _jspx_th_html_select_1.setStyleClass("mlselect");
                int _jspx_eval_html_select_1 = _jspx_th_html_select_1.doStartTag();
                if (_jspx_eval_html_select_1 != Tag.SKIP_BODY) {
                  if (_jspx_eval_html_select_1 != Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_html_select_1.setBodyContent((BodyContent) out);
                    _jspx_th_html_select_1.doInitBody();
                  }
                  do {
                    out.write(" \n\t\t\t\t\t\t<option value=\"0\">-- ");
                    out.print(bnd.getString("sdp.admin.common.product"));
                    out.write(" --</option>\n\t\t\t\t\t\t");
                    while (it.hasNext()) {
                      // The outer TreeMap yields product types in ascending key order; each value
                      // is a TreeMap from product name to product ID string, so groups and the
                      // products within them come out sorted by their keys.
                      Map.Entry entry = (Map.Entry) it.next();
                      String eachProdType = (String) entry.getKey();
                      TreeMap eachProdList = (TreeMap) entry.getValue();
                      String optGroupId = "ProdType" + forOptG;
                      out.write("\t \n\t\t\t\t\t\t\t<optgroup id=\"");
                      out.print(optGroupId);
                      out.write("\" label=\"");
                      out.print(eachProdType);
                      out.write("\">\t \n\t\t\t\t\t\t\t");
                      forOptG++;
                      Set set1 = eachProdList.entrySet();
                      Iterator it1 = set1.iterator();
                      while (it1.hasNext()) {
                        Map.Entry entry1 = (Map.Entry) it1.next();
                        String eachProd = (String) entry1.getKey();
                        String eachProdId = (String) entry1.getValue();
                        out.write("\n\t\t\t\t\t\t");
                        //  html:option
                        OptionTag _jspx_th_html_option_0 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
                        _jspx_th_html_option_0.setPageContext(_jspx_page_context);
                        _jspx_th_html_option_0.setParent(_jspx_th_html_select_1);
                        // Each html:option takes the product ID as its value, and its body, the
                        // trimmed product name, becomes the visible text. Using the tag rather
                        // than a plain option lets it mark as selected the option matching the
                        // enclosing select's current value.
                        _jspx_th_html_option_0.setValue(eachProdId);
                        int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
                        if (_jspx_eval_html_option_0 != Tag.SKIP_BODY) {
                          if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE) {
                            // Same buffering as for the select: the option body is captured into a
                            // BodyContent and the page writer restored by popBody after the loop.
                            out = _jspx_page_context.pushBody();
                            _jspx_th_html_option_0.setBodyContent((BodyContent) out);
                            _jspx_th_html_option_0.doInitBody();
                          }
                          do {
                            out.print(eachProd.trim());
                            int evalDoAfterBody2 = _jspx_th_html_option_0.doAfterBody();
                            if (evalDoAfterBody2 != BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE)
                            out = _jspx_page_context.popBody();
                        }
                        if (_jspx_th_html_option_0.doEndTag() == Tag.SKIP_PAGE) {
                          _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
                          return;
                        }
                        _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
                        out.write("\t\n\t\t\t\t\t\t");
                      }
                    }
                    out.write("\n\t\t\t\t\t");
                    int evalDoAfterBody1 = _jspx_th_html_select_1.doAfterBody();
                    if (evalDoAfterBody1 != BodyTag.EVAL_BODY_AGAIN)
                      break;
                  } while (true);
                  if (_jspx_eval_html_select_1 != Tag.EVAL_BODY_INCLUDE)
                    out = _jspx_page_context.popBody();
                }
                if (_jspx_th_html_select_1.doEndTag() == Tag.SKIP_PAGE) {
                  _jspx_tagPool_html_select_styleId_styleClass_style_property.reuse(_jspx_th_html_select_1);
                  return;
                }
                _jspx_tagPool_html_select_styleId_styleClass_style_property.reuse(_jspx_th_html_select_1);
                out.write("\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t");
              }
              out.write("\n\t\t\t\t<tr>\n\t\t\t\t\t\t\t");
              // With the captcha row present, the label column is widened from 30% to 40%.
              if (isCaptcha) {
                out.write("\n\t\t\t\t\t\t\t<td width=\"40%\" nowrap=\"nowrap\" class=\"registerPad\">");
                out.print(bnd.getString("sdp.common.name"));
                out.write("&nbsp;<span class=\"required\">*</span></td>\n\t\t\t\t\t\t\t");
              } else {
                out.write("\n\t\t\t\t\t\t\t<td width=\"30%\" nowrap=\"nowrap\" class=\"registerPad\">");
                out.print(bnd.getString("sdp.common.name"));
                out.write("&nbsp;<span class=\"required\">*</span></td>\n\t\t\t\t\t\t\t");
              }
              out.write("\n\t\t\t\t\t\t\t<td class=\"formfield\">");
              // Each helper returns true only when its tag returned SKIP_PAGE; the service method
              // then returns, and the finally block still releases the page context.
              if (_jspx_meth_html_text_1(_jspx_th_html_form_0, _jspx_page_context))
                return;
              out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td class=\"registerPad\">");
              out.print(bnd.getString("sdp.common.email"));
              out.write("&nbsp;<span class=\"required\">*</span></td>\n\t\t\t\t\t\t\t<td class=\"formfield\">");
              if (_jspx_meth_html_text_2(_jspx_th_html_form_0, _jspx_page_context))
                return;
              out.write("</td>\n\t\t\t\t\t\t\t</tr> \n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td class=\"registerPad\">");
              out.print(bnd.getString("sdp.accounts.newaccount.phone"));
              out.write("</td>\n\t\t\t\t\t\t\t<td class=\"formfield\">");
              if (_jspx_meth_html_text_3(_jspx_th_html_form_0, _jspx_page_context))
                return;
              out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t");
              // Two operands from 0 to 9: Math.random() is below 1, so multiplying by 10 and
              // truncating gives 0 to 9, for example 0.73 gives 7. They are printed into the
              // visible puzzle and into the verifyWithCaptcha call below, so that call receives
              // the same numbers the user sees.
              if (isCaptcha) {
                int first = (int) (Math.random() * 10);
                int second = (int) (Math.random() * 10);
                out.write("\n\t\t\t\t\t\t\t<tr>      \n\t\t\t\t\t\t\t\t<td class=\"registerPad\">");
                out.print(bnd.getString("sdp.webportal.register.verification"));
                out.write("<span class=\"required\">&nbsp;*</span></br><span class=\"formlabel\">(");
                out.print(bnd.getString("sdp.webportal.register.verifydes"));
                out.write(")</span></td>\n\t\t\t\t\t\t\t\t<td align=\"left\" valign=\"middle\">\n\t\t\t\t\t\t\t\t\t<div class=\"mathcaptcha\">");
                out.print(first);
                out.write("&nbsp;+&nbsp;");
                out.print(second);
                // All error texts start hidden with display:none and are identified by id; this
                // branch includes the verification-code messages regEnterCode and regWrongCode.
                out.write("</div>\n\t\t\t\t\t\t\t\t\t<div class=\"captchaEqual\" >=</div>\n\t\t\t\t\t\t\t\t\t<div class=\"captchaText\"><input type=\"text\" id=\"result\" class=\"formStyleRegCap\"></div>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td>&nbsp;</td>\n\t\t\t\t\t\t\t<td class=\"formfield\" height=\"55\">\n\t\t\t\t\t\t\t\t<div class=\"redtext\" id=\"invalidemail\" style=\"display:none; line-height:19px;\">");
                out.print(bnd.getString("sdp.emailcheck.invalidmailjserror"));
                out.write(" <br/></div>\n\t\t\t\t\t\t<div class=\"redtext\" id=\"enteremail\" style=\"display:none; line-height:19px;\">");
                out.print(bnd.getString("sdp.emailcheck.mailjserror"));
                out.write(" <br/></div> \n\t\t\t\t\t\t<div class=\"redtext\" id=\"regEnterName\" style=\"display:none; line-height:19px;\">");
                out.print(bnd.getString("sdp.jserror.name"));
                out.write("<br/></div> \n\t\t\t\t\t\t<div class=\"redtext\" id=\"regEnterCode\" style=\"display:none; line-height:19px;\">");
                out.print(bnd.getString("sdp.webportal.register.validateverify"));
                out.write("<br/></div> \n\t\t\t\t\t\t<div class=\"redtext\" id=\"regWrongCode\" style=\"display:none; line-height:19px;\">");
                out.print(bnd.getString("sdp.webportal.register.wrongcode"));
                out.write("<br/></div> \n\t\t\t\t\t\t<div class=\"redtext\" id=\"selectDept\" style=\"display:none; line-height:19px;\">");
                out.print(bnd.getString("sdp.webportal.ihaveaquestion"));
                // The captcha check is attached to a span wrapping the submit button, passing both
                // operands and the word register; the button inside comes from
                // _jspx_meth_html_submit_1, which has no handler of its own.
                out.write("<br/></div> \n\t\t\t\t\t\t\t\t<span onClick=\"return verifyWithCaptcha(");
                out.print(first);
                out.write(',');
                out.print(second);
                out.write(",'register');\" >\n\t\t\t\t\t\t\t\t\t");
                if (_jspx_meth_html_submit_1(_jspx_th_html_form_0, _jspx_page_context))
                  return;
                out.write("</span>\n\t\t\t\t\t\t\t<input type=\"button\" class=\"formStyleButton\" title='");
                out.print(bnd.getString("sdp.common.cancel"));
                out.write("' value='");
                out.print(bnd.getString("sdp.common.cancel"));
                // The cancel button is a plain input, not part of the form bean, and sends the
                // browser to /sd/SolutionsHome.sd.
                out.write("' name=\"cancel\"  onclick=\"javascript:window.location='/sd/SolutionsHome.sd?';\" class=\"greybtn\" size=\"28\" /></td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t");
              } else {
                // Without captcha the error set includes the subject message enterSubject in place
                // of the verification-code messages.
                out.write("\n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td >&nbsp;</td>\n\t\t\t\t\t\t\t<td class=\"formfield\" height=\"45\">\n\t\t\t\t\t\t\t\t<div class=\"redtext\" id=\"invalidemail\" style=\"display:none; line-height:19px;\">");
                out.print(bnd.getString("sdp.emailcheck.invalidmailjserror"));
                out.write(" <br/></div>\n\t\t\t\t\t\t\t\t<div class=\"redtext\" id=\"enteremail\" style=\"display:none; line-height:19px;\">");
                out.print(bnd.getString("sdp.emailcheck.mailjserror"));
                out.write(" <br/></div>\n\t\t\t\t\t\t\t        <div class=\"redtext\" id=\"regEnterName\" style=\"display:none; line-height:19px;\">");
                out.print(bnd.getString("sdp.jserror.name"));
                out.write("<br/></div>\t\n\t\t\t\t\t\t\t\t<div class=\"redtext\" id=\"enterSubject\" style=\"display:none; line-height:19px;\">");
                out.print(bnd.getString("sdp.common.mail.jsSubErr"));
                out.write("<br/></div>\n\t\t\t\t\t\t\t\t<div class=\"redtext\" id=\"selectDept\" style=\"display:none; line-height:19px;\">");
                out.print(bnd.getString("sdp.webportal.ihaveaquestion"));
                out.write("<br/></div>\n\t\t\t\t\t\t\t\t");
                // Here the submit button carries its own verifyRegister(true) handler instead of a
                // wrapping span.
                if (_jspx_meth_html_submit_2(_jspx_th_html_form_0, _jspx_page_context))
                  return;
                out.write("\n\t\t\t\t\t\t\t<input type=\"button\" class=\"formStyleButton\" title='");
                out.print(bnd.getString("sdp.common.cancel"));
                out.write("' value='");
                out.print(bnd.getString("sdp.common.cancel"));
                out.write("' name=\"cancel\"  onclick=\"javascript:window.location='/sd/SolutionsHome.sd?';\" class=\"greybtn\" size=\"28\" /></td>\n\t\t\t\t\t\t\t</tr> \n\t\t\t\t\t\t\t");
              }
              out.write("\n\t\t\t\t\t\t</table>\n\t\t\t\t\t\t");
              // The form body is written once unless doAfterBody asks for another pass.
              int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_form_method_action.reuse(_jspx_th_html_form_0);
            return;
          }
          _jspx_tagPool_html_form_method_action.reuse(_jspx_th_html_form_0);
          out.write("\n\t</td>\n</tr>\n");
        }
        // The right column floats to property13, opposite the content column chosen earlier from
        // the same value.
        out.write("\n</table>\n</div>\n \n\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t<tr><td height=\"100\">&nbsp;</td></tr>\n\t\t\t\t</table>\n \t\t\t\t</div>\n\t\t\t\t <!-- Request Access Section Ends--> \n\t\t\t</div>\n\t\t\t\n\t\t\t<div id=\"PortalContRight\" style=\"float:");
        out.print(prop13);
        out.write(";\">\n  \t\t\t\t");
        out.write('\n');
        out.write('\n');

        // How these parameters are used: par1 becomes the captcha image source, par2 the hidden
        // captchaVal value and the script's captcha string, par3 the script's isAccountLocked,
        // par4 the lock_msg text, and par5, only when exactly true, the isCaptchaInvalid flag.
        String captchaImg = request.getParameter("par1");//No I18N
        String captchaText = request.getParameter("par2");//No I18N
        String isAccountLocked = request.getParameter("par3");//No I18N
        String lockMessage = request.getParameter("par4");//No I18N
        boolean isCaptchaInvalid = "true".equals(request.getParameter("par5"));//No I18N

        // par1, par2 and par4 are passed through APIV2Util decode before use; escaping is applied
        // later, at each point of output, to the decoded text.
        captchaText = APIV2Util.getInstance().decode(captchaText);
        captchaImg = APIV2Util.getInstance().decode(captchaImg);
        lockMessage = APIV2Util.getInstance().decode(lockMessage);

        // is_lock is escaped when printed into the script and compared there with 'true'.
        String isLock = request.getParameter("is_lock");

        // The login box appears only when showLogin is present. A demo build gets a guest-login
        // form posting hidden j_username and j_password fields to /j_security_check; any other
        // build gets the portal login form.
        if ((String) preview.get("showLogin") != null) {
          if (SDDataManager.getInstance().isDemoBuild()) {
            // encodeURL may add the session ID to the action when cookies are not in use, so the
            // post stays in the same session.
            String actionStr = response.encodeURL("/j_security_check");
            out.write("\n\t\t<form action='");
            out.print(actionStr);
            out.write("' method=\"post\" name='login'>\n\t\t\t<table cellpadding=\"0\"  border=\"0\" width=\"100%\" align=\"center\" >\n\t\t\t\t<tr>\n\t\t\t\t\t<td>\n\t\t\t\t\t\t<input name=\"j_username\" type=\"hidden\" class=\"formStyle\" id=\"username\" style=\"width:150px;\">\n\t\t\t\t\t\t<input name=\"j_password\" type=\"hidden\" class=\"formStyle\" id=\"password\" style=\"width:150px;\">\n\t\t\t\t\t\t<input name=\"invalid\" type=\"hidden\" class=\"formStyle\" id=\"invalid\" style=\"width:150px;\" value='");
            if (_jspx_meth_bean_message_1(_jspx_page_context))
              return;
            out.write("'>\n\t\t\t\t\t\t<input name=\"empty\" type=\"hidden\" class=\"formStyle\" id=\"empty\" style=\"width:150px;\" value='");
            if (_jspx_meth_bean_message_2(_jspx_page_context))
              return;
            out.write("'>\n\t\t\t\t\t\t\n\t\t\t\t\t\t<ul class=\"guestloginbtn\">\n\t\t\t\t\t\t\t<li>\n\t\t\t\t\t\t\t\t<img src=\"images/spacer.gif\" class=\"GlBtnL\" border=\"0\" id=\"btnleft\" onMouseOver=\"SwapStyleMouseover('btnleft','btncenter','btnright','GlBtnLover','GlBtnCover','GlBtnRover')\" onMouseOut=\"SwapStyleMouseover('btnleft','btncenter','btnright','GlBtnL','GlBtnC','GlBtnR')\">\n\t\t\t\t\t\t\t</li>\n\t\t\t\t\t\t\t<li style=\"width:97%;\">\n\t\t\t\t\t\t\t\t<input type=\"button\" value=\"Login as Guest\" class=\"GlBtnC\" id=\"btncenter\" onMouseOver=\"SwapStyleMouseover('btnleft','btncenter','btnright','GlBtnLover','GlBtnCover','GlBtnRover')\" onMouseOut=\"SwapStyleMouseover('btnleft','btncenter','btnright','GlBtnL','GlBtnC','GlBtnR')\" onClick=\"autoLogin('guest')\">\n\t\t\t\t\t\t\t</li>\n\t\t\t\t\t\t\t<li>\n\t\t\t\t\t\t\t\t<img src=\"images/spacer.gif\" class=\"GlBtnR\" border=\"0\" id=\"btnright\" onMouseOver=\"SwapStyleMouseover('btnleft','btncenter','btnright','GlBtnLover','GlBtnCover','GlBtnRover')\" onMouseOut=\"SwapStyleMouseover('btnleft','btncenter','btnright','GlBtnL','GlBtnC','GlBtnR')\">\n\t\t\t\t\t\t\t</li>\n\t\t\t\t\t\t</ul>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n");
            out.write("\t\t\t</table>\n\t\t</form>\n");
          } else {
            // The portal login action carries the portal ID, for example ID 3 gives
            // /login?fromCustomer=customerportal&portalID=3.
            String actionStr = "/login?fromCustomer=customerportal&portalID=" + portalID;
            // These hidden inputs hold the login-error and empty-field messages;
            // validateCredentials copies their value into msgText.
            out.write("\n\t\t<input name=\"invalid\" type=\"hidden\" class=\"formStyle\" id=\"invalid\" style=\"width:150px;\" value='");
            if (_jspx_meth_bean_message_4(_jspx_page_context))
              return;
            out.write("'>\n\t\t<input name=\"empty\" type=\"hidden\" class=\"formStyle\" id=\"empty\" style=\"width:150px;\" value='");
            if (_jspx_meth_bean_message_5(_jspx_page_context))
              return;
            // The form submits only when validateCredentials returns true, which the script below
            // does only after both fields are filled and, if the captcha row exists, its text box
            // is non-empty.
            out.write("'>\n\n\t\t<form onsubmit=\"javascript:return validateCredentials();\" action='");
            out.print(actionStr);
            out.write("' method=\"post\" name='portallogin' >\t\n\t\t\t<table cellpadding=\"5\" cellspacing=\"");
            // The login table uses the same sidebar cellspacing, border colour, header colours,
            // font and size as the search and sidebar boxes.
            out.print(prop14);
            out.write("\" bgcolor=\"#");
            out.print(sBorColor);
            out.write("\" border=\"0\" width=\"100%\" align=\"center\" >\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"PorRightHeader\" style=\"background-color:#");
            out.print(sBgColor);
            out.write("; color:#");
            out.print(sColor);
            out.write("; font-family:");
            out.print(prop15);
            out.write("; font-size:");
            out.print(prop16);
            out.write(";\" align=\"left\">");
            out.print(bnd.getString("sdp.login"));
            out.write("</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=\"2\" id=\"message\" style=\"display:none\">\n\t\t\t\t\t\t<table width=\"83%\" border=\"0\" align=\"left\" cellpadding=\"2\" cellspacing=\"0\" class=\"ErrMsgBorder\">\n\t\t\t\t\t\t\t<tr bgcolor=\"#FFFFFF\" id=\"evenrow\"> \n\t\t\t\t\t\t\t\t<td width=\"2\" align=\"left\" valign=\"top\">\n\t\t\t\t\t\t\t\t\t<img src=\"/images/warningicon.gif\" width=\"17\" height=\"15\" hspace=\"4\" vspace=\"0\">\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t<td align=\"left\" valign=\"middle\" id=\"msgText\"></td>\n\t\t\t\t\t\t\t\t<td width=\"2\" align=\"right\" valign=\"top\" >\n\t\t\t\t\t\t\t\t\t<a href=\"javascript:ShowHide('message');\" title=\"hide\">X</a>&nbsp;");
            // The message row starts hidden. The inline ShowHide flips an element's display
            // between none and block, and loadMe, validateCredentials and getLockMsg fill msgText
            // and show the row.
            out.write("\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t<script>\n\t\t\t\t\t\t\t\t\tfunction ShowHide(divId)\n\t\t\t\t\t\t\t\t\t{\n\t\t\t\t\t\t\t\t\t\tvar id = document.getElementById(divId);\n\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\tif (id.style.display == \"none\") {\n\t\t\t\t\t\t\t\t\t\t\tid.style.display = 'block';\n\t\t\t\t\t\t\t\t\t\t} else {\n\t\t\t\t\t\t\t\t\t\t\tid.style.display = 'none';\n\t\t\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t\t</script>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t\t\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"PorRightContnet\" valign=\"top\" >\n\t\t\t\t\t\t<table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td valign=\"middle\" width=\"20%\">");
            out.print(bnd.getString("sdp.login.username"));
            out.write("</td>\n\t\t\t\t\t\t\t\t<td align=\"center\" >\n\t\t\t\t\t\t\t\t\t<input name=\"username\" type=\"text\" tabindex=\"1\" class=\"formStyle\" style=\"width:90%;\" />\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td valign=\"middle\">");
            out.print(bnd.getString("sdp.login.password"));
            out.write("</td>\n\t\t\t\t\t\t\t\t<td align=\"center\">\n\t\t\t\t\t\t\t\t\t<input name=\"password\" type=\"password\" tabindex=\"2\" class=\"formStyle\" style=\"width:90%;\" autocomplete=\"off\" >\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t");
            // The captcha row is written only when par1 was given. The image source and the hidden
            // expected text are escaped for a double-quoted attribute, and the presence of
            // captchaVal is what makes validateCredentials require the captcha text.
            if (captchaImg != null) {
              out.write("\n  \t\t\t\t\t\t\t<tr>\n\t  \t\t\t\t\t\t\t<td>\n\t  \t\t\t\t\t\t\t\t<nobr>");
              out.print(bnd.getString("scp.login.captcha.text"));
              out.write("</nobr>\n\t  \t\t\t\t\t\t\t</td>\n\t  \t\t\t\t\t\t\t<td align=\"center\">\n\t\t\t\t  \t\t\t\t\t<img id=\"captcha_img\" class=\"floatleft ml10\" src=\"");
              out.print(escapeHtmlAttr(captchaImg));
              out.write("\" width=\"120\" height=\"22\">\n\t\t\t\t  \t\t\t\t\t<input class=\"formStyle wi220\" autocomplete=\"off\" name=\"CAPTCHA_TEXT\" type=\"text\" id=\"captcha_text\" tabindex=\"3\" style=\"width: 98px\">\n\t\t\t\t  \t\t\t\t\t<input type=\"hidden\" value=\"");
              out.print(escapeHtmlAttr(captchaText));
              out.write("\" id=\"captchaVal\" />\n\t\t\t\t  \t\t\t\t\t<div id=\"invalidCaptcha\" class=\"hide\">");
              // Both captcha messages are written hidden; loadMe and validateCredentials copy the
              // right one into msgText.
              if (_jspx_meth_bean_message_8(_jspx_page_context))
                return;
              out.write("</div>\n\t\t\t\t  \t\t\t\t\t<div id=\"captchaMsg\" class=\"hide\">");
              if (_jspx_meth_bean_message_9(_jspx_page_context))
                return;
              out.write("</div>\n\t\t\t\t  \t\t\t\t</td>\n\t\t\t  \t\t\t\t</tr>\n\t\t\t\t\t\t\t");
            }
            out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td>&nbsp;</td>\n\t\t\t\t\t\t\t\t<td align=\"left\" style=\"padding-left:13px;\">\n\t\t\t\t\t\t\t\t\t<input name=\"login\" type=\"submit\"  class=\"formStyleButton\"  value='");
            out.print(bnd.getString("sdp.login"));
            out.write("' title='");
            out.print(bnd.getString("sdp.login"));
            out.write("'/>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");

            // The forgot-password link appears only when the ForgotPassword PasswordLink setting
            // is exactly true.
            String isForgotPassWordEnable = ServiceDeskUtil.getInstance().getGlobalConfigValue("ForgotPassword", "PasswordLink");

            if ("true".equals(isForgotPassWordEnable)) {
              out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td colspan=\"2\">\n\t\t\t\t\t\t\t\t\t<div class=\"fgpwordlink\" style=\"padding:8px 0px 8px 0px; margin:0px;\" >\n\t\t\t\t\t\t\t\t\t\t<a href=\"/sd/ResetPwd.sd\">\n\t\t\t\t\t\t\t\t\t\t\t");
              if (_jspx_meth_bean_message_10(_jspx_page_context))
                return;
              out.write("\n\t\t\t\t\t\t\t\t\t\t</a>\n\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
            }
            // The new-user register link uses the same register flag as the registration form,
            // pointing at /sd/SolutionsHome.sd?register=register.
            if ((String) preview.get("register") != null) {
              out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td colspan=\"2\" align=\"center\">\n\t\t\t\t\t\t\t\t\t<div id=\"newuser\">\n\t\t\t\t\t\t\t\t\t\t<span class=\"redTxt\">\n\t\t\t\t\t\t\t\t\t\t\t");
              out.print(bnd.getString("sdp.admin.webportalconfiguration.newuser"));
              out.write("\n\t\t\t\t\t\t\t\t\t\t</span>&nbsp;\n\t\t\t\t\t\t\t\t\t\t<a href=\"/sd/SolutionsHome.sd?register=register\">\n\t\t\t\t\t\t\t\t\t\t\t");
              out.print(bnd.getString("sdp.admin.webportalconfiguration.register"));
              out.write("\n\t\t\t\t\t\t\t\t\t\t</a>&nbsp;\n\t\t\t\t\t\t\t\t\t\t");
              out.print(bnd.getString("sdp.admin.webportalconfiguration.now"));
              out.write("\n\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
            }
            out.write("\n\t\t\t\t\t\t</table> \n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</form>\n\t");
          }
        }
        // The search box appears only when showSearch is present and posts to /SolutionSearch.
        if ((String) preview.get("showSearch") != null) {
          out.write('\n');
          out.write('\t');
          //  html:form
          FormTag _jspx_th_html_form_1 = (FormTag) _jspx_tagPool_html_form_method_action.get(FormTag.class);
          _jspx_th_html_form_1.setPageContext(_jspx_page_context);
          _jspx_th_html_form_1.setParent(null);
          _jspx_th_html_form_1.setMethod("post");
          _jspx_th_html_form_1.setAction("/SolutionSearch");
          int _jspx_eval_html_form_1 = _jspx_th_html_form_1.doStartTag();
          if (_jspx_eval_html_form_1 != Tag.SKIP_BODY) {
            do {
              out.write("\n\t\t<table cellpadding=\"5\" cellspacing=\"");
              out.print(prop14);
              out.write("\" bgcolor=\"#");
              out.print(sBorColor);
              out.write("\" border=\"0\" width=\"100%\" align=\"center\" class=\"PorRightBox\">\n\t\t\t<tr>\n\t\t\t\t<td class=\"PorRightHeader\" style=\"background-color:#");
              out.print(sBgColor);
              out.write("; color:#");
              out.print(sColor);
              out.write("; font-family:");
              out.print(prop15);
              out.write("; font-size:");
              out.print(prop16);
              out.write(";\" >");
              out.print(bnd.getString("sdp.requests.viewrequest.searchsolution"));
              out.write("</td>\n\t\t\t</tr>\n\n\t\t\t<tr>\n\t\t\t\t<td class=\"PorRightContnet\" valign=\"top\" align=\"left\" >\n\t\t\t\t\t<div>\n\t\t\t\t\t\t");
              if (_jspx_meth_html_text_4(_jspx_th_html_form_1, _jspx_page_context))
                return;
              out.write("&nbsp;&nbsp;\n\t\t\t\t\t\t");
              //  html:hidden
              HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
              // The hidden selectName carries the localized solutions label, read from the
              // ResourcesUtil bundle rather than from bnd.
              _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
              _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_1);
              _jspx_th_html_hidden_0.setProperty("selectName");
              _jspx_th_html_hidden_0.setValue(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.solutions"));
              _jspx_th_html_hidden_0.doStartTag();
              if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
                _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
                return;
              }
              _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
              out.write("\n\t\t\t\t\t\t");
              //  html:submit
              SubmitTag _jspx_th_html_submit_3 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(SubmitTag.class);
              // This submit tag has a body, so the same push and pop buffering applies; the
              // localized search text written in the body becomes the button label.
              _jspx_th_html_submit_3.setPageContext(_jspx_page_context);
              _jspx_th_html_submit_3.setParent(_jspx_th_html_form_1);
              _jspx_th_html_submit_3.setProperty("submitbutton");
              _jspx_th_html_submit_3.setStyleClass("formStyleButton");
              _jspx_th_html_submit_3.setTitleKey("sdp.solutions.header.search");
              // The returned value of checkSearchText decides whether the search form submits; the
              // hidden solutionsSearchError input next to it carries the localized empty-search
              // message.
              _jspx_th_html_submit_3.setOnclick("return checkSearchText(this.form)");
              int _jspx_eval_html_submit_3 = _jspx_th_html_submit_3.doStartTag();
              if (_jspx_eval_html_submit_3 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_submit_3 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_submit_3.setBodyContent((BodyContent) out);
                  _jspx_th_html_submit_3.doInitBody();
                }
                do {
                  out.print(bnd.getString("sdp.solutions.header.search"));
                  int evalDoAfterBody1 = _jspx_th_html_submit_3.doAfterBody();
                  if (evalDoAfterBody1 != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_submit_3 != Tag.EVAL_BODY_INCLUDE)
                  out = _jspx_page_context.popBody();
              }
              if (_jspx_th_html_submit_3.doEndTag() == Tag.SKIP_PAGE) {
                _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_submit_3);
                return;
              }
              _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_submit_3);
              out.write("\n\t\t\t\t\t\t<input type=\"hidden\" value='");
              out.print(bnd.getString("sdp.solutions.header.search.jserror"));
              out.write("' id=\"solutionsSearchError\">\n\t\t\t\t\t</div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t");
              int evalDoAfterBody = _jspx_th_html_form_1.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_html_form_1.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_form_method_action.reuse(_jspx_th_html_form_1);
            return;
          }
          _jspx_tagPool_html_form_method_action.reuse(_jspx_th_html_form_1);
          out.write('\n');
        }
        // One box per name in sidebarLinkNames, with the description at the same index, so
        // sidebarLinkDescription must be present and at least as long. Each box reuses the sidebar
        // colours and property14 to property16 like the login and search boxes.
        if ((String) preview.get("showSidebarBox") != null) {
          ArrayList sidebarNameList = (ArrayList) request.getAttribute("sidebarLinkNames");
          if (sidebarNameList != null) {
            Object[] sidebarLinkNames = sidebarNameList.toArray();
            ArrayList sidebarDescList = (ArrayList) request.getAttribute("sidebarLinkDescription");
            Object[] sidebarLinkDesc = sidebarDescList.toArray();
            for (int k = 0; k < sidebarLinkNames.length; k++) {
              out.write("\n\t\t\t<table cellpadding=\"5\" cellspacing=\"");
              out.print(prop14);
              out.write("\" bgcolor=\"#");
              out.print(sBorColor);
              out.write("\" border=\"0\" width=\"100%\" align=\"center\" class=\"PorRightBox\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"PorRightHeader\" style=\"background-color:#");
              out.print(sBgColor);
              out.write("; color:#");
              out.print(sColor);
              out.write("; font-family:");
              out.print(prop15);
              out.write("; font-size:");
              out.print(prop16);
              out.write(";\" >");
              out.print(sidebarLinkNames[k]);
              out.write("</td>\n\t\t\t\t</tr>\n\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"PorRightContnet\" valign=\"top\" >\n\t\t\t\t\t\t<div>\n\t\t\t\t\t\t\t");
              out.print(sidebarLinkDesc[k]);
              out.write("\n\t\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t");
            }
          }
        }
        // The lock message is escaped into element text; loadMe copies this div's innerHTML into
        // msgText, so the text stays escaped when copied.
        out.write("\n\n<div id=\"lock_msg\" class=\"hide\">");
        out.print(escapeHtmlAttr(lockMessage));
        // Each parameter goes through escapeJs because it lands inside single quotes in script. A
        // missing parameter prints as null, giving the string 'null', which the checks below treat
        // as absent: with no error parameter, error is 'null' and the credentials error is not
        // shown.
        out.write("</div>\n\n<script>\n\tloadMe();\n\t\n\tfunction loadMe()\n\t{\n\t\tvar error = '");
        out.print(escapeJs(request.getParameter("error")));
        out.write("',\n \t\t\tisAccountLocked = '");
        out.print(escapeJs(isAccountLocked));
        out.write("', isCaptchaInvalid = ");
        // isCaptchaInvalid is written bare, as the literal true or false rather than a string.
        out.print(isCaptchaInvalid);
        out.write(",\n \t\t\tcaptcha = '");
        out.print(escapeJs(captchaText));
        // loadMe in order: an error parameter trims the address from its first occurrence of error
        // onward with pushState and shows the invalid-login text; a captcha value shows
        // captchaMsg, or invalidCaptcha when par5 was true; par3 equal to true puts the lock
        // message in msgText; is_lock equal to true fetches the lock message; and either lock case
        // disables the username, password and login controls.
        out.write("', msgKey = 'captchaMsg', isLock = false; // NO I18N\n\n \t\tif (error != \"null\") {\n \t\t\t// Code to remove encripted parameter from the url starts\n\t \t\tvar url = location.href;\n\t\t\turl = url.substring(0, url.indexOf('error'));\n\n\t\t\twindow.history.pushState('', '', url);\n\t\t\t// Code to remove encripted parameter from the url ends\n\n \t\t\tvalidateCredentials(\"true\");\n \t\t}\n \t\tif (captcha != 'null') {\n\t \t\tif (isCaptchaInvalid) {\n\t \t\t\tmsgKey = 'invalidCaptcha'; // NO I18N\n\t\t\t}\n\t\t\tdocument.getElementById('msgText').innerHTML = document.getElementById(msgKey).innerHTML;\n\t\t\tdocument.getElementById('message').style.display = 'block';\n \t\t}\n \t\tif (isAccountLocked === 'true') {\n \t\t\tisLock = true;\n \t\t\tdocument.getElementById('msgText').innerHTML = document.getElementById('lock_msg').innerHTML;\n \t\t}\n \t\tif ('");
        out.print(escapeJs(isLock));
        out.write("' === 'true') {\n \t\t\tisLock = true;\n\n \t\t\tgetLockMsg();\n \t\t}\n\n \t\tif (isLock) {\n \t\t\tvar userName = document.getElementsByName('username')[0],\n\t\t\t\tpassWord = document.getElementsByName('password')[0],\n\t\t\t\tlogin = document.getElementsByName('login')[0];\n\n \t\t\tuserName.disabled = true;\n \t\t\tpassWord.disabled = true;\n \t\t\tlogin.disabled = true;\n \t\t}\n\t}\n\n\tfunction validateCredentials(errorCheck)\n\t{\n\t\tvar customerPortalID = ");
        // The portal ID is printed as a bare number; a null ID prints as the literal null.
        out.print(portalID);
        // On success the script stores fromPortal and the portal ID in localStorage before letting
        // the form post.
        out.write(";\n\n\t\tif (errorCheck == \"true\") {\n\t\t\tdocument.getElementById('msgText').innerHTML = document.getElementById(\"invalid\").value;\n\t\t\t//$Html(\"msgText\", $Val(\"invalid\"));\n\t\t\t//$ID(\"message\").style.display = 'block';\n\t\t\tdocument.getElementById('message').style.display = 'block';\n\t\t\treturn false;\n\t\t}\n\n\t\tvar userName = document.getElementsByName('username')[0].value,\n\t\t\tpassWord = document.getElementsByName('password')[0].value,\n\t\t\tcaptchaObj = document.getElementById('captchaVal');\n\n\t\tif (userName != null && passWord != null && userName != \"\" && passWord != \"\") {\n\t\t\tif (captchaObj != null) {\n\t\t\t\tvar captchaVal = document.getElementById('captcha_text').value;\n\n\t\t\t\tif (captchaVal === '') {\n\t\t\t\t\tdocument.getElementById('msgText').innerHTML = document.getElementById('invalidCaptcha').innerHTML; // NO I18N\n\t\t\t\t\tdocument.getElementById('message').style.display = 'block';\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\t}\n\n\t\t\tlocalStorage.setItem('fromPortal', 'customerportal');//No I18N\n \t\t\tlocalStorage.setItem('portalID', customerPortalID);//No I18N\n");
        // getLockMsg sends a GET to /domainServlet/AJaxDomainServlet?action=lock_msg; on a 200
        // reply it shows the message field of the JSON body and, when is_lock appears in the
        // address, drops the last 13 characters of the address with pushState.
        out.write("\n\t\t\treturn true;\n\t\t} else {\n\t\t\t//$Html(\"msgText\", $Val(\"empty\"));\n\t\t\t//$ID(\"message\").style.display = 'block';\n\t\t\tdocument.getElementById('msgText').innerHTML = document.getElementById(\"empty\").value;\n\t\t\tdocument.getElementById('message').style.display = 'block';\n\t\t\treturn false;\n\t\t}\n\t\treturn false;\n\t}\n\n\tfunction getLockMsg()\n\t{\n  \t\tvar xhttp = new XMLHttpRequest();\n  \t\txhttp.onreadystatechange=function() {\n\t    \t\tif (this.readyState == 4 && this.status == 200) {\n\t    \t\t\tdocument.getElementById('msgText').innerHTML = JSON.parse(this.responseText).message;\n\t    \t\t\tdocument.getElementById('message').style.display = 'block';\n\n\t    \t\t\tvar url = location.href;\n\n\t    \t\t\tif (url.indexOf('is_lock') > 0) {\n\t    \t\t\t\turl = url.slice(0, -13);\n\t    \t\t\t\twindow.history.pushState('', '', url); // NO I18N\n\t    \t\t\t}\n\t    \t\t}\n  \t\t};\n  \t\txhttp.open(\"GET\", '/domainServlet/AJaxDomainServlet?action=lock_msg', true);\n  \t\txhttp.send();\n\t}\n</script>");
        out.write(" \n\t\t\t</div>\n\t\t\t</td>\n\t\t\t</tr> \n\t\t\t\n\t\t\t  \n\t\t\t \n\t\t\t</table>\n\t\n\t\n\t<!-- Portal Center Content Ends-->\n\t</td>\n\t</tr>\n  \t\t\t\t");
        // The footer row appears only when the footer flag is present; a missing footerContent
        // becomes empty so out.print does not write the word null.
        if ((String) preview.get("footer") != null) {
          String footerContent = (String) request.getAttribute("footerContent");
          if (footerContent == null) { footerContent = ""; }
          out.write("\n <tr>\n\t <td class=\"portalfooter\" style=\"padding: 0px 15px 0px 12px; background-color:#");
          out.print(footerBg);
          out.write(";\" align=\"center\">\n\t\t");
          out.print(footerContent);
          out.write("\n\t</td>\n</tr>\n");
        }
        out.write('\n');
        // The bottom row appears only when the CustomerPortal PortalLink mail setting is exactly
        // true; its link appends the DID number as the did query parameter.
        if ("true".equals(isPortalLink)) {
          String did_Nunber = ServiceDeskUtil.getInstance().getDidNumber();
          out.write("\n\t<tr>\n\t<td class=\"portalbottom\" align=\"right\" valign=\"top\">\n\t\t<a href=\"http://www.vendor.example/products/support-center/index.html?did=");
          out.print(did_Nunber);
          out.write("\" title=\"Customer Support Software\" target=\"_blank\" class=\"boldnouline\">");
          out.print(bnd.getString("sdp.admin.webportalpreview.scp.text"));
          out.write("&nbsp;SupportCenter Plus</a>");
          out.write(" \n\t</td>\n</tr>\n");
        }
        out.write('\n');
        out.write(" \n\t</table>\n</td>\n</tr>\n</table>\n</body>\n");
      } else {
        // Written when SelfServicePortal is off: an authorization title and hint from the bundle
        // and a button that opens / in the same window.
        out.write("\n<body class=\"errorPageBg\">\n<br>\n<table width=\"90%\" align=\"center\" height=\"90%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"errorTableBg\">\n  <tr>\n    <td align=\"center\" valign=\"middle\"><table  border=\"0\" align=\"center\" cellpadding=\"3\" cellspacing=\"0\">\n      <tr>\n        <td rowspan=\"2\" valign=\"top\" class=\"errorWarnImage\">&nbsp;</td>\n        <td nowrap=\"nowrap\" class=\"errorTitle\" style=\"padding-left:0px;\">");
        out.print(bnd.getString("sdp.webportal.log.authorization"));
        out.write("</td>\n      </tr>\n      <tr>\n        <td class=\"errorContent\">\n\t       \t\t <ul>\n\t\t\t \t <li>");
        out.print(bnd.getString("sdp.webportal.log.logportal"));
        out.write("</li>\n        \t</ul>\n\t\t</td></tr>\n      <tr>\n        <td>&nbsp;</td>\n        <td valign=\"top\"><input type=\"button\" name=\"Submit\" value=\"Go to SCP Home\" onClick='window.open(\"/\",\"_self\");'></td>\n      </tr>\n    </table>\n   </td>\n  </tr>\n</table>\n</body>\n");
      }
      // Runs for both bodies. If the deptId select has exactly two options, the placeholder and
      // one real entry, the real one becomes the value; for example a placeholder plus Sales
      // selects Sales. With no deptId select on the page the option count is 0 and nothing
      // changes.
      out.write("\n<script>jQuery(document).ready(function() {\n\t if(jQuery('#deptId option').length == 2){document.getElementById('deptId').value = jQuery('#deptId option')[1].value;}\n});//No I18N\n</script>\n</html>\n\n\n");
    } catch (Throwable t) {
      // SkipPageException means a tag already ended the page on purpose and is left alone. For
      // anything else out is reset to the page writer, any unflushed output is cleared so it does
      // not precede the error output, and the throwable is handed to handlePageException; an
      // IOException from clearBuffer is ignored.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE, so the page context is
      // always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the registration name input bound to the name property with class formStyleReg. As a
   * body-less tag it needs only doStartTag and doEndTag; it returns true when doEndTag returns
   * SKIP_PAGE so the caller can stop the page, false otherwise, and the handler goes back to its
   * pool either way.
   */
  private boolean _jspx_meth_html_text_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_1 = (TextTag) _jspx_tagPool_html_text_styleClass_property_nobody.get(TextTag.class);
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    // setParent takes a Tag, while the caller passes the form as a JspTag, hence the cast.
    _jspx_th_html_text_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_1.setProperty("name");
    _jspx_th_html_text_1.setStyleClass("formStyleReg");
    int _jspx_eval_html_text_1 = _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_text_styleClass_property_nobody.reuse(_jspx_th_html_text_1);
      return true;
    }
    _jspx_tagPool_html_text_styleClass_property_nobody.reuse(_jspx_th_html_text_1);
    return false;
  }

  /**
   * Writes the email input bound to the email property, with id emailValue and class formStyleReg.
   * The extra styleId attribute puts it in its own pool, separate from the name and phone inputs.
   */
  private boolean _jspx_meth_html_text_2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_2 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_property_nobody.get(TextTag.class);
    _jspx_th_html_text_2.setPageContext(_jspx_page_context);
    _jspx_th_html_text_2.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_2.setProperty("email");
    _jspx_th_html_text_2.setStyleId("emailValue");
    _jspx_th_html_text_2.setStyleClass("formStyleReg");
    int _jspx_eval_html_text_2 = _jspx_th_html_text_2.doStartTag();
    if (_jspx_th_html_text_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_text_styleId_styleClass_property_nobody.reuse(_jspx_th_html_text_2);
      return true;
    }
    _jspx_tagPool_html_text_styleId_styleClass_property_nobody.reuse(_jspx_th_html_text_2);
    return false;
  }

  /**
   * Writes the phone input bound to the contactNo property; it shares the pool used for the name
   * input because it sets the same attributes.
   */
  private boolean _jspx_meth_html_text_3(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_3 = (TextTag) _jspx_tagPool_html_text_styleClass_property_nobody.get(TextTag.class);
    _jspx_th_html_text_3.setPageContext(_jspx_page_context);
    _jspx_th_html_text_3.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_3.setProperty("contactNo");
    _jspx_th_html_text_3.setStyleClass("formStyleReg");
    int _jspx_eval_html_text_3 = _jspx_th_html_text_3.doStartTag();
    if (_jspx_th_html_text_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_text_styleClass_property_nobody.reuse(_jspx_th_html_text_3);
      return true;
    }
    _jspx_tagPool_html_text_styleClass_property_nobody.reuse(_jspx_th_html_text_3);
    return false;
  }

  /**
   * Writes the captcha-branch submit button with property submit and class formStyleButton; it has
   * no click handler, since the wrapping span carries verifyWithCaptcha.
   */
  private boolean _jspx_meth_html_submit_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:submit
    SubmitTag _jspx_th_html_submit_1 = (SubmitTag) _jspx_tagPool_html_submit_styleClass_property_nobody.get(SubmitTag.class);
    _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_submit_1.setProperty("submit");
    _jspx_th_html_submit_1.setStyleClass("formStyleButton");
    int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
    if (_jspx_th_html_submit_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_submit_styleClass_property_nobody.reuse(_jspx_th_html_submit_1);
      return true;
    }
    _jspx_tagPool_html_submit_styleClass_property_nobody.reuse(_jspx_th_html_submit_1);
    return false;
  }

  /**
   * Writes the submit button used without captcha; its onclick returns the result of
   * verifyRegister(true), which decides whether the form submits.
   */
  private boolean _jspx_meth_html_submit_2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:submit
    SubmitTag _jspx_th_html_submit_2 = (SubmitTag) _jspx_tagPool_html_submit_styleClass_property_onclick_nobody.get(SubmitTag.class);
    _jspx_th_html_submit_2.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_2.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_submit_2.setProperty("submit");
    _jspx_th_html_submit_2.setOnclick("javascript:return verifyRegister(true)");
    _jspx_th_html_submit_2.setStyleClass("formStyleButton");
    int _jspx_eval_html_submit_2 = _jspx_th_html_submit_2.doStartTag();
    if (_jspx_th_html_submit_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_submit_styleClass_property_onclick_nobody.reuse(_jspx_th_html_submit_2);
      return true;
    }
    _jspx_tagPool_html_submit_styleClass_property_onclick_nobody.reuse(_jspx_th_html_submit_2);
    return false;
  }

  /**
   * Writes the localized sdp.login.error text at the current writer position, which here is inside
   * the demo form's hidden invalid input value.
   */
  private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent(null);
    _jspx_th_bean_message_1.setKey("sdp.login.error");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Writes the localized sdp.login.jserror text into the demo form's hidden empty input value.
   */
  private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent(null);
    _jspx_th_bean_message_2.setKey("sdp.login.jserror");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Same sdp.login.error text, written into the invalid input placed before the portal login form.
   */
  private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent(null);
    _jspx_th_bean_message_4.setKey("sdp.login.error");
    int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }

  /**
   * Same sdp.login.jserror text, written into the empty input placed before the portal login form.
   */
  private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent(null);
    _jspx_th_bean_message_5.setKey("sdp.login.jserror");
    int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Writes the scp.account.lock.invalid.captcha text inside the hidden invalidCaptcha div, which
   * the scripts copy into msgText when the captcha is wrong or left empty.
   */
  private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_8.setParent(null);
    _jspx_th_bean_message_8.setKey("scp.account.lock.invalid.captcha");
    int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
    return false;
  }

  /**
   * Writes the scp.login.captcha.err text inside the hidden captchaMsg div, the message loadMe
   * shows by default when a captcha is present.
   */
  private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_9.setParent(null);
    _jspx_th_bean_message_9.setKey("scp.login.captcha.err");
    int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
    return false;
  }

  /**
   * Writes the forgot-password link text inside the anchor to /sd/ResetPwd.sd.
   */
  private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_10.setParent(null);
    _jspx_th_bean_message_10.setKey("sdp.admin.webportalconfiguration.forgotpassword");
    int _jspx_eval_bean_message_10 = _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
    return false;
  }

  /**
   * Writes the search text input bound to searchText, with class formStyle and a width of 63% so
   * the search button fits beside it.
   */
  private boolean _jspx_meth_html_text_4(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_4 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
    _jspx_th_html_text_4.setPageContext(_jspx_page_context);
    _jspx_th_html_text_4.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_html_text_4.setProperty("searchText");
    _jspx_th_html_text_4.setStyleClass("formStyle");
    _jspx_th_html_text_4.setStyle("width:63%;");
    int _jspx_eval_html_text_4 = _jspx_th_html_text_4.doStartTag();
    if (_jspx_th_html_text_4.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_4);
      return true;
    }
    _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_4);
    return false;
  }
}
