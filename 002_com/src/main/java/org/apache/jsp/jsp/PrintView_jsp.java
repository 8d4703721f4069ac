/*
 * Renders a print preview of either a contract or a purchase order as one HTML document, choosing
 * the section from the printModule request parameter. The page head is built first from session
 * and request state: user type, locale, theme and build number. A bordered table then holds either
 * the contract details or the purchase-order sheet. Any other printModule value leaves that cell
 * empty, and fromModule=Calendar skips the table altogether. The data comes from request and
 * session attributes set before this page runs, mainly the COProp, UDFProp and poDetails
 * hashtables and the itemsVec list, while Struts tags are drawn from handler pools that _jspInit
 * creates and _jspDestroy releases. Values echoed into markup pass through escapeHtml, and values
 * placed inside JavaScript string arguments pass through escapeJs.
 */
package org.apache.jsp.jsp;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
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
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.logic.NotPresentTag;
import org.apache.struts.taglib.logic.PresentTag;

/**
 * The servlet container's JSP runtime drives this class through HttpJspBase: _jspInit runs once,
 * _jspService runs on every request and _jspDestroy runs at shutdown. JspSourceDependent lets the
 * runtime ask which included fragments the page was built from.
 */
public final class PrintView_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the four fragments pulled into this page. The static block fills the list once, and
   * only getDependants reads it.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(4);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/jsp/../contract/ContractPrintView.jspf");
    _jspx_dependants.add("/jsp/../purchase/POPrintView.jspf");
  }

  /**
   * There is one handler pool for each combination of tag and attribute names used in the page. A
   * handler taken with get goes back with reuse only after its doEndTag returns normally. Adding a
   * new tag use therefore means adding a field here, its creation in _jspInit and its release in
   * _jspDestroy.
   */
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private TagHandlerPool _jspx_tagPool_html_form_method_action;
  private TagHandlerPool _jspx_tagPool_html_submit_styleClass_property;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;

  /**
   * Turns the dependency list into a map from path to -1L. The merge function keeps the first
   * value if a path appears twice, so a duplicate cannot make toMap throw IllegalStateException.
   * With the four paths from the static block, the map has four entries, each mapped to -1.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Runs once before the first request and binds every pool to this servlet's configuration. Each
   * pool field must be set here, because _jspService and the message helpers call get on the pools
   * without a null check.
   */
  public void _jspInit() {
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_method_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_styleClass_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases each pool created in _jspInit, together with the tag handlers it still holds. This
   * list must stay in step with _jspInit and the pool fields above, or a pool is left unreleased
   * or a release hits a null field.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_form_method_action.release();
    _jspx_tagPool_html_submit_styleClass_property.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
  }

  /**
   * Writes the whole response for one request in a single pass: head and styles, then the
   * printModule branch, then the closing tags. When a tag's doEndTag returns SKIP_PAGE, the method
   * returns at once. That early return skips the remaining output and the pool reuse for that
   * handler, while the finally block still releases the page context.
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
      // The content type is set before the page context, and with it the writer, is obtained, so
      // the UTF-8 charset applies to everything the writer emits.
      response.setContentType("text/html; charset=UTF-8");
      // The page context is created with a session, an 8192-character buffer and autoflush turned
      // on. The buffer lets the catch block discard partial output before error handling, but only
      // output not yet flushed can be cleared this way.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // fromIframe is declared as a page-wide script variable before any other script is written,
      // so scripts loaded later in the page can read it.
      out.write("\n<html>\n<script>var fromIframe='true';</script><!-- Add this variable for class and script for Iframe-->\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");

      // Keeps the session's userType in line with FDServiceDeskUtil. A non-null type that differs
      // from the stored one replaces it, and a null type removes the attribute. The script branch
      // further down tests this attribute, so this step must run before it.
      String utype = FDServiceDeskUtil.getInstance().getUserType();
      if (utype != null && !utype.equals((String) session.getAttribute("userType")))   // No I18N
      {
        session.setAttribute("userType", utype);                                    // No I18N
      }
      if (utype == null)
      {
        session.removeAttribute("userType");                                        // No I18N
      }

      String loginname = (String) request.getAttribute("loginName");
      // bnd supplies every localized label on the page. buildNum is appended as a query string to
      // script and stylesheet URLs, so each new build number gives those resources new URLs.
      SDResourceBundle bnd = new SDResourceBundle(request);
      String buildNum = SDDataManager.getInstance().getBuildNumber();
      ServiceDeskUtil.getSDAuthorizationUtil();
      // The locale chooses the stylesheet and is passed to includeSDPScripts. The logged-in branch
      // below calls loc.toString(), so that branch needs a non-null locale.
      Locale loc = ResourcesUtil.getInstance().getLocale(request);

      // CSS_SET marks that the base stylesheet links were already written during this request, so
      // they appear once even when several pages write into the same request; the attribute is set
      // right after the links. A locale whose language is 'zh' (trimmed, in any case) gets
      // style_zh.css instead of style.css.
      if (request.getAttribute("CSS_SET") == null)
      {
        String cssLink = "/style/style.css";                         // No I18N
        if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh"))   // No I18N
        {
          cssLink = "/style/style_zh.css";                     // No I18N
        }
        out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
        out.write("\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
        out.print(cssLink);
        out.write("?");
        out.print(buildNum);
        out.write("\"/>\n");
        out.write("\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
        out.print(buildNum);
        out.write("\"-->\n");
        out.write("\t");
        request.setAttribute("CSS_SET", "true");                                             // No I18N
      }

      String tabNameForCss = (String) request.getAttribute("tabName");
      ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);

      // Adds the asset stylesheet only when the request's tabName equals the localized header text
      // for inventory, purchase or contracts. The comparison is against translated text, not a
      // fixed key. ResourceBundle.getString throws MissingResourceException if any of the three
      // keys is missing from the bundle.
      if (tabNameForCss != null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) ||
                                    tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) ||
                                    tabNameForCss.equals(bndForCss.getString("sdp.header.contracts"))))
      {
        out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
      }
      out.write("\n");

      // A userType in the session, as synced at the top of the method, selects the full loader:
      // IncludeSDPScripts.js is loaded, then called with the context path, build number and
      // locale. Without a userType, only common.js and validation.js are loaded.
      if (request.getSession().getAttribute("userType") != null)   // No I18N
      {
        out.write("\n");
        out.write("<script type=\"text/javascript\" src=\"");
        out.print(request.getContextPath());
        out.write("/scripts/IncludeSDPScripts.js?");
        out.print(buildNum);
        out.write("\"></script>");
        out.write("\n");
        out.write("<script>includeSDPScripts('");
        out.print(request.getContextPath());
        out.write("', true, '");
        out.print(buildNum);
        out.write("','");
        out.print(loc.toString());
        out.write("');</script>");
        out.write("\n");
        out.write("<script>includeScripts('");
        out.print(request.getContextPath());
        out.write("');</script>");
        out.write("\n");
        out.write("<script>");
        out.write("\n");
        out.write("/***********************************************");
        out.write("\n");
        out.write("* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)");
        out.write("\n");
        out.write("* This notice MUST stay intact for legal use");
        out.write("\n");
        out.write("* Visit http://www.dynamicdrive.com/ for full source code");
        out.write("\n");
        out.write("***********************************************/");
        out.write("\n");
        out.write("</script>");
        out.write("\n");
      }
      else            // No I18N
      {
        out.write("\n");
        out.write("<script language=\"javascript\" type=\"text/javascript\" src=\"");
        out.print(request.getContextPath());
        out.write("/scripts/common.js?");
        out.print(buildNum);
        out.write("\"></script>");
        out.write("\n");
        out.write("<script language=\"javascript\" type=\"text/javascript\" src=\"");
        out.print(request.getContextPath());
        out.write("/scripts/validation.js?");
        out.print(buildNum);
        out.write("\"></script>");
      }
      String sdUserType = (String) session.getAttribute("userType"); // No I18N
      out.write("\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");

      String themeName = (String) request.getAttribute("ThemeName");
      System.out.println("--------99-----------" + themeName);
      // The theme stylesheet defaults to the blue skin. When a userID (stored as a Long) is in the
      // session, the skin named by FDAssetUtil.getUserThemeName is used. Only Green, Blue and Gray
      // are mapped, and any other name keeps the blue default. The skin link, with id themecss, is
      // written only when a userID exists.
      String hrefValue = "/style/blueskin.css";                                //No I18N
      String themeNames = "Blue";

      if (session.getAttribute("userID") != null)               //No I18N
      {
        Long userIdForTheme = (Long) session.getAttribute("userID");
        themeNames = FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);

        if (themeNames.equals("Green"))                    // No I18N
        {
          hrefValue = "/style/greenskin.css";                 // No I18N
        }
        else if (themeNames.equals("Blue"))               // No I18N
        {
          hrefValue = "/style/blueskin.css";                 // No I18N
        }
        else if (themeNames.equals("Gray"))               // No I18N
        {
          hrefValue = "/style/grayskin.css";                 // No I18N
        }
        out.write("\n");
        out.write("<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
        out.print(hrefValue);
        out.write("\" id=\"themecss\">");
        out.write("\n");
      }

      out.write("\n");
      out.write("\n");
      out.write("\n<head>\n");
      out.write("\t\n");
      out.write("\t\n");
      out.write("\t\n");
      out.write("\t\n");
      out.write("\n");
      out.write("<title>");
      // The title is the product name, a dash, the printModule parameter and the print-preview
      // label. printModule comes straight from the URL, so it is escaped. For printModule=Contract
      // the title reads the product name, then ' - Contract ', then the label.
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(escapeHtml(request.getParameter("printModule")));
      out.write(' ');
      out.print(bnd.getString("sdp.print.printpreview"));
      out.write("</title>\n");
      out.write("<script src=\"/scripts/ProblemScripts.js?");
      out.print(buildNum);
      out.write("\" type=\"text/javascript\"></script>");
      out.write("\n");
      out.write("<script>");
      out.write("\n");

      Long woId = (Long) request.getAttribute("woID");

      out.write("\n");
      out.write("</script>\n");
      out.write("</head>");
      out.write("\n");
      out.write("<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" >");
      out.write("\n");
      out.write("\t");

      Long sdUserId = (Long) session.getAttribute("userID");
      Long userID = sdUserId;
      TreeSet nonViewSet = (TreeSet) request.getAttribute("nonViewableFields");
      String printModule = request.getParameter("printModule");
      // ShowBack is true only when the caller set the From attribute to ListRequest or
      // MergeRequest. It adds a history-back link both above and below the printed section.
      String From = (String) request.getAttribute("From");
      boolean ShowBack = false;
      if (From != null && (From.equals("ListRequest") || From.equals("MergeRequest")))
        ShowBack = true;
      String fromModule = request.getParameter("fromModule");
      // When fromModule is exactly Calendar, the whole bordered table is skipped and only the
      // final closing body and html tags follow. A missing fromModule counts as not Calendar.
      if (fromModule == null || !"Calendar".equals(fromModule)) {

        out.write("\n");
        out.write("<table width=\"100%\" cellspacing=\"10\" cellpadding=\"2\">\n");
        out.write("\t");

        // From is overwritten with PrintView only after ShowBack has been computed from the
        // caller's value. Anything included later in this request, such as ContractsView.cc,
        // therefore sees PrintView instead of the original value.
        request.setAttribute("From", "PrintView");
        if (ShowBack) {		//No I18N
          out.write("\n");
          out.write("\t<tr>\n");
          out.write("\t\t<td class=\"fontBlack\"><a class=\"fontBlueBold12\" style=\"text-decoration:underline;\" href=\"javascript:history.go(-1)\">&laquo; ");
          out.print(bnd.getString("sdp.common.back"));
          out.write("</a></td>\n");
          out.write("\t</tr>\n");
          out.write("\t");
        }

        out.write("\n");
        out.write("  <tr>\n");
        out.write("  <td style=\"border:3px solid #5670A9;\">\n");
        out.write("\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
        out.write("\t<tr>\n");
        out.write("  \t");

        // printModule is matched exactly and case-sensitively against Contract and Purchase Order.
        // Any other value, including a missing parameter, produces only the outer table, the back
        // links and the closing tags.
        if (printModule != null && printModule.equals("Contract"))
        {
          out.write('\n');
          out.write('\t');
          out.write('\t');
          out.write("\n\n<!DOCTYPE HTML PUBLIC \"-//W3C//Dtd HTML 4.01 Transitional//EN\">\n\n<html>\n<head>\n<title>");
          out.print(SDDataManager.getInstance().getProductName(request));
          out.write("</title>\n\n\n\n\n\n\n<link href=\"/style/style.css\" rel=\"stylesheet\" type=\"text/css\">\n<link href=\"/style/calendar-win2k-1.css\" rel=\"stylesheet\" type=\"text/css\">\n\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" >\n\n");

          // The contract section reads all its data from request attributes. COProp holds the
          // contract fields as strings plus the ESCTO and ASSETSLIST hashtables, attDetails holds
          // the attachments and currency holds the currency label. COProp must be present, since
          // CONTRACTID is read from it with no null check, and a null PrintPrev is what keeps the
          // asset list in its navigable form.
          String defCurrency = (String) request.getAttribute("currency");
          Hashtable coProp = (Hashtable) request.getAttribute("COProp");
          Hashtable attDetails = (Hashtable) request.getAttribute("attDetails");
          Hashtable poDetails = (Hashtable) request.getAttribute("poDetails");
          String coIDView = (String) coProp.get("CONTRACTID");
          String isPrintPreview = (String) request.getAttribute("PrintPrev");

          out.write('\n');
          out.write('\n');
          out.write('\t');
          //  html:hidden
          HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
          // html:hidden writes an input named contractID that carries the contract's id. As with
          // every pooled tag below, the handler gets its page context and parent first, then its
          // attributes, then doStartTag and doEndTag. It goes back to its pool only when doEndTag
          // does not return SKIP_PAGE.
          _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_0.setParent(null);
          _jspx_th_html_hidden_0.setProperty("contractID");
          _jspx_th_html_hidden_0.setValue(coIDView);
          _jspx_th_html_hidden_0.doStartTag();
          if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);

          out.write("\n\t\t<tr>\n\t\t\t<td style=\"background:url(/images/bg_form_fieldsetshade.png) repeat-x bottom left;\">\n\t\t\t\t<table width=\"100%\" cellpadding=\"5\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t<tr>\n\t\t\t\t<td valign=\"top\" align=\"left\">\n\t\t\t\t\t<b class=\"titletxt\">\n                        ");
          // Contract fields are cast to String and passed through escapeHtml. A missing field
          // comes back null, and JspWriter.print writes a null string as the text 'null'.
          out.print(escapeHtml((String) coProp.get("CONTRACTNAME")));
          out.write("</br>\n                        <span>");
          out.print(bnd.getString("sdp.contract.printView.conId"));
          out.write(':');
          out.write(' ');
          out.write('#');
          out.print(escapeHtml((String) coProp.get("CONTRACTID")));
          out.write(" </span>\n                    </b>\n\t\t\t\t</td>\n\t\t\t\t<td width=\"300\" class=\"fdPrintView\">\n\t\t\t\t\t<div class=\"portlet contract_fix\">\n                        <b class=\"cBox\"><b class=\"cb1\"></b>\n                        <b class=\"cb2 color_ly\"></b>\n                        <b class=\"cb3 color_ly\"></b>\n                        <b class=\"cb4 color_ly\"></b></b>\n                        <div class=\"portletcontent color_ly\">\n                            <table>\n                                <tr>\n                                    <td>\n                                        ");
          out.print(bnd.getString("sdp.contracts.contractdetails.status"));
          out.write("\n                                    </td>\n                                    <td>\n                                        <b> ");
          out.print(escapeHtml((String) coProp.get("STATUS")));
          out.write(" </b>\n                                    </td>\n                                </tr>\n                                <tr>\n                                    <td> ");
          out.print(bnd.getString("sdp.contracts.contractdetails.validtill"));
          out.write("\n                                    </td>\n                                    <td>\t<b>");
          out.print(escapeHtml((String) coProp.get("TODATE")));
          out.write("</b>\n                                    </td>\n                                </tr>\n                            </table>\n                        </div>\n                        <b class=\"cBoxu\"><b class=\"cb4 color_ly\"></b>\n                        <b class=\"cb3 color_ly\"></b>\n                        <b class=\"cb2 color_ly\"></b>\n                        <b class=\"cb1\"></b></b>\n                    </div>\n\t\t\t\t</td>\n\t\t\t\t</tr></table>\n\t\t\t</td>\n\t\t</tr>\n        <tr>\n            <td align=\"left\" valign=\"top\">\n            <input type=\"hidden\" name=\"contractID\" value=\"301\">\n            <!--div class=\"contractdef_view_title\">\n                <strong>&nbsp;&nbsp;");
          // This label and the two after it are printed into a block that sits inside an HTML
          // comment, so they appear in the page source but are not displayed. A true result from a
          // helper means its tag returned SKIP_PAGE, and the page stops here.
          if (_jspx_meth_bean_message_0(_jspx_page_context))
            return;
          out.write("</strong>\n            </div-->\n            <!--div class=\"portlet highlight\">\n            <b class=\"cBox\"><b class=\"cb1\"></b>\n            <b class=\"cb2 color_ly\"></b>\n            <b class=\"cb3 color_ly\"></b>\n            <b class=\"cb4 color_ly\"></b></b>\n            <div class=\"portletcontent color_ly\">\n                <table width=\"99%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr height=\"20px\">\n                        <td width=\"45%\">\n                        <strong>");
          if (_jspx_meth_bean_message_1(_jspx_page_context))
            return;
          out.write("</strong></td>\n                        <td width=\"55%\">");
          out.print(escapeHtml((String) coProp.get("CONTRACTNAME")));
          out.write("</td>\n                    </tr>\n                    <tr  height=\"20px\">\n                        <td><strong>");
          if (_jspx_meth_bean_message_2(_jspx_page_context))
            return;
          out.write("</strong> </td>\n                        <td>");
          out.print(escapeHtml((String) coProp.get("STATUS")));
          out.write("</td>\n                    </tr>\n                    <tr  height=\"20px\">\n                        <td> <strong>Valid till </strong></td>\n                        <td >");
          out.print(escapeHtml((String) coProp.get("TODATE")));
          out.write("</td>\n                    </tr>\n                </table>\n            </div>\n            <b class=\"cBox\">\n            <b class=\"cb4 color_ly\"></b>\n            <b class=\"cb3 color_ly\"></b>\n            <b class=\"cb2 color_ly\"></b>\n            <b class=\"cb1\"></b></b>\n            </div-->\n\t\t\t\n            <div style=\"border-top:1px solid #EAEAEA\">\n                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"5\">\n                    <tr class=\"firstRow\">\n                        <td width=\"15%\" valign=\"top\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.contract.printView.activeFrom"));
          out.write("</td>\n                        <td width=\"35%\" valign=\"top\" class=\"fontBoldBlue\">");
          out.print(escapeHtml((String) coProp.get("FROMDATE")));
          out.write("</td>\n                        <td width=\"15%\" valign=\"top\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.contract.printView.vendorName"));
          out.write("</td>\n                        <td width=\"35%\" valign=\"top\" class=\"fontBoldBlue\">");
          // VENDORNAME goes through String.valueOf rather than a cast. A non-String value is
          // therefore rendered by its toString, and a missing value becomes 'null' before
          // escaping.
          out.print(escapeHtml(String.valueOf(coProp.get("VENDORNAME"))));
          out.write("</td>\n                    </tr>\n                    <tr class=\"secondRow\">\n                        <td valign=\"top\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.common.desc"));
          out.write("</td>\n                        <td valign=\"top\" class=\"fontBoldBlue\">");
          out.print(escapeHtml((String) coProp.get("COMMENTS")));
          out.write(" </td>\n                        <td valign=\"top\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.contract.printView.supportDetails"));
          out.write("</td>\n                        <td valign=\"top\" class=\"fontBoldBlue\">");
          out.print(escapeHtml((String) coProp.get("SUPPORTDETAILS")));
          out.write("</td>\n                    </tr>\n\t\t\t\t\t\n\n                    <tr class=\"firstRow\">\n                        <td valign=\"top\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.contract.contractdetails.attachedfile"));
          out.write("</td>\n                        ");

          // attDetails maps an attachment id (Long) to an ArrayList holding the file name, the
          // size (Long) and the stored path, in that order. A null or empty table prints a dash
          // instead of links. Hashtable key enumeration has no defined order, so attachments may
          // print in any order.
          if (attDetails != null && attDetails.size() > 0)
          {
            out.write("\n                            <!-- Td for attachments -->\n                            <td align=\"left\" valign=\"top\"  class=\"fontBoldBlue\">\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"left\" >\n                                ");

            Enumeration enum1 = attDetails.keys();
            while (enum1.hasMoreElements())
            {
              Long id = (Long) enum1.nextElement();
              ArrayList list = (ArrayList) attDetails.get(id);
              String fileName = (String) list.get(0);
              Long fileSize = (Long) list.get(1);
              String filepath = (String) list.get(2);
              AttachmentUtil.getInstance().getFormattedAttachmentSize(request, fileSize);

              out.write("\n                                    <tr align=\"left\">\n                                    <td class=\"fontBlack\"  valign=\"top\" align=\"left\" style=\"padding:0\"><img src=\"/images/attachfileicon.gif\">\n                                    <a href=\"workorder/FileDownload.jsp?FILENAME=");
              // The file name and path are URL-encoded as UTF-8, then HTML-escaped for the href
              // attribute. For example, 'Q1 plan&notes.pdf' encodes to Q1+plan%26notes.pdf, which
              // escapeHtml leaves unchanged. The path passes through String.valueOf, so a null
              // path is sent as 'null'. The link text is the escaped raw name.
              out.print(escapeHtml(URLEncoder.encode(fileName, "UTF-8")));
              out.write("&module=Contract&ID=");
              out.print((Long) request.getAttribute("cID"));
              out.write("&path=");
              out.print(escapeHtml(URLEncoder.encode(String.valueOf(filepath), "UTF-8")));
              out.write("\" target=_blank>");
              out.print(escapeHtml(fileName));
              out.write(" </a>\n                                    </td>\n                                    </tr> ");
            }

            out.write("\n                                </table>\n                            </td>\n                            ");
          } else {
            out.write("\n                        <td  valign=\"top\" class=\"fontBoldBlue\">-</td>\n                        ");
          }
          out.write("\n                        <td valign=\"top\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.contract.printView.MCost"));
          out.write('(');
          out.print(defCurrency);
          out.write(")</td>\n                        <td valign=\"top\" class=\"fontBoldBlue\">");
          out.print(escapeHtml((String) coProp.get("TOTALPRICE")));
          out.write("</td>\n                    </tr>\n                    ");

          //  logic:present
          PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
          // logic:present with request scope evaluates its body only when a request attribute
          // named oldCID exists. The row it adds links to ContractDef.do for that id, labelled
          // with oldCName, and both values are escaped.
          _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_0.setParent(null);
          _jspx_th_logic_present_0.setName("oldCID");
          _jspx_th_logic_present_0.setScope("request");
          int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
          if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
            int evalDoAfterBody;
            do {
              out.write("\n                        <tr height=\"20px\" class=\"firstRow\">\n                            <td><strong>&nbsp;&nbsp;&nbsp; ");
              out.print(bnd.getString("sdp.contract.addNew.preRenewalDetail"));
              out.write(" </strong> </td>\n                            <td><a href=\"ContractDef.do?contractID=");
              out.print(escapeHtml((String) request.getAttribute("oldCID")));
              out.write("\" class=\"fontBlackBold\">");
              out.print(escapeHtml((String) request.getAttribute("oldCName")));
              out.write("</a></td>\n                            <td></td>\n                            <td></td>\n                        </tr>\n                    ");
              // The do-while repeats the body only while doAfterBody returns EVAL_BODY_AGAIN. A
              // conditional tag that returns SKIP_BODY writes the row once.
              evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
            } while (evalDoAfterBody == BodyTag.EVAL_BODY_AGAIN);
          }
          if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);

          out.write("\n\t\t\t\t\t<!-- Udf Start -->\n\t\t\t\t\t");

          //  logic:present
          PresentTag _jspx_th_logic_present_1 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
          // User-defined fields are drawn only when the UDFProp request attribute exists.
          // UDFViewProp must then be present too, because its entries are read without a null
          // check.
          _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_1.setParent(null);
          _jspx_th_logic_present_1.setName("UDFProp");
          _jspx_th_logic_present_1.setScope("request");
          int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
          if (_jspx_eval_logic_present_1 != Tag.SKIP_BODY) {
            int evalDoAfterBody;
            do {
              out.write("\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\n");

              TreeMap udfTreeMap = (TreeMap) request.getAttribute("UDFViewProp");
              String module = "contract";
              TreeMap UDFTreeMap = new TreeMap();
              Vector udfVec = (Vector) request.getAttribute("UDFProp");
              Set set = udfTreeMap.entrySet();
              Iterator it = set.iterator();
              Map.Entry me = null;
              String temp = null, temp1 = null;
              while (it.hasNext())
              {
                me = (Map.Entry) it.next();
                temp = (String) me.getKey();
                temp1 = (String) me.getValue();
                UDFTreeMap.put(temp, temp1);
              }

              // UDFProp is a Vector of parallel lists. Index 0 holds field types, 1 aliases used
              // as labels, 2 titles, 3 column names, 4 property names, 5 field kinds such as
              // 'Multi Line' and 6 the values to print. Index 7 is a map from column name to
              // pick-list values. Every list needs at least as many entries as fieldTypeVec, whose
              // size sets the loop count.
              Vector typeVec = (Vector) udfVec.get(0);
              Vector aliasVec = (Vector) udfVec.get(1);
              Vector titleVec = (Vector) udfVec.get(2);
              Vector columnVec = (Vector) udfVec.get(3);
              Vector udfPropVec = (Vector) udfVec.get(4);
              Vector fieldTypeVec = (Vector) udfVec.get(5);
              Vector defaultValueVec = (Vector) udfVec.get(6);
              Map colNameVsPickListValues = (Map) udfVec.get(7);

              String ftype = null;
              String aliasName = null;
              String columnName = null;
              String title = null;
              String propName = null;
              String fieldType = null;
              String defaultValue = null;

              Vector ml_typeVec = new Vector();
              Vector ml_aliasVec = new Vector();
              Vector ml_titleVec = new Vector();
              Vector ml_udfPropVec = new Vector();
              Vector ml_columnVec = new Vector();
              Vector ml_defaultValueVec = new Vector();
              Vector ml_fieldTypeVec = new Vector();

              Vector new_typeVec = new Vector();
              Vector new_aliasVec = new Vector();
              Vector new_titleVec = new Vector();
              Vector new_udfPropVec = new Vector();
              Vector new_columnVec = new Vector();
              Vector new_defaultValueVec = new Vector();
              Vector new_fieldTypeVec = new Vector();

              Hashtable mlistmap = new Hashtable();
              Hashtable othermap = new Hashtable();
              int tempInt;

              int pos = 0;
              String xalign = null;
              int siz = fieldTypeVec.size();

              // Multi-line fields are listed first, all other fields after them
              for (int i = 0; i < siz; i++)
              {
                fieldType = (String) fieldTypeVec.elementAt(i);
                ftype = (String) typeVec.elementAt(i);
                aliasName = (String) aliasVec.elementAt(i);
                title = (String) titleVec.elementAt(i);
                propName = (String) udfPropVec.elementAt(i);
                columnName = (String) columnVec.elementAt(i);
                // Every value entry must be non-null, because toString is called on it here. For
                // fields other than multi-line ones, a value that should show as empty has to
                // arrive as the text 'null', which the later check turns into ' - '.
                defaultValue = defaultValueVec.elementAt(i).toString();
                // Splits the fields into two groups and keeps each group in its original order.
                // For example, kinds [Single Line, Multi Line, Pick List] give one multi-line
                // field first and then the other two, in that order.
                if (fieldType != null && fieldType.equals("Multi Line"))
                {
                  ml_typeVec.add(ftype);
                  ml_aliasVec.add(aliasName);
                  ml_titleVec.add(title);
                  ml_udfPropVec.add(propName);
                  ml_columnVec.add(columnName);
                  ml_defaultValueVec.add(defaultValue);
                  ml_fieldTypeVec.add(fieldType);
                  tempInt = 19 + i;
                  mlistmap.put(propName, tempInt);
                }
                else
                {
                  new_typeVec.add(ftype);
                  new_aliasVec.add(aliasName);
                  new_titleVec.add(title);
                  new_udfPropVec.add(propName);
                  new_columnVec.add(columnName);
                  new_defaultValueVec.add(defaultValue);
                  new_fieldTypeVec.add(fieldType);
                  tempInt = 19 + i;
                  othermap.put(propName, tempInt);
                }
              }
              String tempStr = null;
              int multiIndex = 0;
              int tdCnt = 0;
              String rowClass = "firstRow";
              // Multi-line fields are laid out two per row. An even index toggles rowClass and
              // opens a row, so the first row printed is secondRow; an odd index adds its label
              // and value to the row already open. tdCnt counts cells, two per field, and
              // multiIndex ends as the number of multi-line fields.
              for (int i = 0; i < ml_aliasVec.size(); i++)
              {
                ftype = (String) ml_typeVec.get(i);
                aliasName = (String) ml_aliasVec.get(i);
                title = (String) ml_titleVec.get(i);
                propName = (String) ml_udfPropVec.get(i);
                fieldType = (String) ml_fieldTypeVec.get(i);
                defaultValue = ml_defaultValueVec.get(i).toString();
                String xxalign = "left";
                if ((i % 2) == 0)
                {
                  if (rowClass.equals("firstRow"))
                  {
                    rowClass = "secondRow";
                  }
                  else
                  {
                    rowClass = "firstRow";
                  }
                  out.write("\n\t\n\t<tr class=\"");
                  out.print(rowClass);
                  out.write("\">\n\t\t\n");
                }
                out.write("\n        <td valign=\"top\" align=");
                out.print(xxalign);
                out.write(" class=\"fontBlackBold\">");
                out.print(escapeHtml(aliasName));
                out.write("</td>\n  \t\t<td valign=\"top\" class=\"fontBoldBlue\">");
                // The value is escaped before newlines become <br>, so the inserted breaks are the
                // only markup in the cell. Reversing the two steps would escape the breaks into
                // visible text.
                out.print(defaultValue == null ? "" : escapeHtml(defaultValue).replaceAll("\n", "<br>"));
                out.write("</td>\n\t\t\n");

                tdCnt = tdCnt + 2;
                multiIndex = i + 1;
              }
              // pos is the column, 0 or 1, where the other fields start. With an odd number of
              // multi-line fields the last row has one free slot, which the first other field
              // fills. With an even count, including none, a closing row tag is written here.
              pos = multiIndex % 2;
              if (pos == 0)
              {
                out.write(" \n\t</tr>\n");
              }
              for (int i = 0; i < new_aliasVec.size(); i++)
              {
                ftype = (String) new_typeVec.get(i);
                aliasName = (String) new_aliasVec.get(i);
                title = (String) new_titleVec.get(i);
                propName = (String) new_udfPropVec.get(i);
                columnName = (String) new_columnVec.get(i);
                fieldType = (String) new_fieldTypeVec.get(i);
                defaultValue = (String) new_defaultValueVec.get(i);
                List pickList = (List) colNameVsPickListValues.get(columnName);

                // colParity is the column the field lands in, and pos advances before the closing
                // test. A field in column 0 therefore opens a row and toggles rowClass, and a
                // field in column 1 closes it. Trace with three multi-line fields and two others:
                // pos starts at 1, the first field joins the open row and closes it at pos 2, and
                // the second opens a new row at pos 3.
                int colParity = pos % 2;
                if (colParity == 0)
                {
                  xalign = "left";
                }
                else
                {
                  xalign = "left";
                }
                out.write(' ');
                out.write('\n');

                pos++;

                if ((colParity % 2) == 0)
                {
                  if (rowClass.equals("firstRow"))
                  {
                    rowClass = "secondRow";
                  }
                  else
                  {
                    rowClass = "firstRow";
                  }
                  out.write("\t\n\n\t<tr class=\"");
                  out.print(rowClass);
                  out.write("\">\n\t\t\n");
                }
                tdCnt = tdCnt + 2;
                out.write("\n        <td height=\"20\" valign=\"top\" align='");
                out.print(xalign);
                out.write("' class=\"fontBlackBold\" nowrap=\"NOWRAP\" >");
                out.print(escapeHtml(aliasName));
                out.write("</td>\n\t<td valign=\"top\" class=\"fontBoldBlue\">\n\t\t\t\t");
                // A value that is null or the text 'null' shows as ' - '. A field whose type name
                // contains Time is printed through FDAssetUtil.getDate; every other value is
                // escaped and printed as text.
                if (defaultValue != null && !defaultValue.equals("null"))
                {
                  if (ftype.indexOf("Time") != -1)
                  {
                    out.println(FDAssetUtil.getInstance().getDate(defaultValue));
                  }
                  else
                  {
                    out.write('\n');
                    out.print(escapeHtml(defaultValue));
                    out.write("\n\n\t\t\t\t\t\t\t\t\t\t\t");
                  }
                }
                else
                {
                  out.println(" - ");
                }
                out.write("\n\t</td>\n\t\n");
                if (pos % 2 == 0)
                {
                  out.write("\t\n\t</tr>\n");
                }
              }
              // Pad an incomplete last row with empty cells
              if ((pos % 2) != 0 && tdCnt != 0 && tdCnt % 4 != 0)
              {
                // tdCnt grows by two per field, so it is always twice the total field count. An
                // odd pos therefore already means tdCnt % 4 is 2, and the padding is written
                // exactly when the last row holds one field. In the trace above, pos is 3 and
                // tdCnt is 10, so two empty cells and a closing row tag complete the row.
                if ((tdCnt % 2) == 0)
                {
                  out.write("<td>&nbsp;</td><td>&nbsp;</td></tr>");
                }
              }
              out.write("\n\t\n\t\t\t\t\t  ");
              evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
            } while (evalDoAfterBody == BodyTag.EVAL_BODY_AGAIN);
          }
          if (_jspx_th_logic_present_1.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);

          out.write("\n\t\t\t\t\t  <!-- Udf End -->\n\t\t\t\t\t  <tr><td colspan=\"4\"><img src=\"/images/spacer.gif\" height=\"5\" /></td></tr>\n                </table>\n            </div>\n            </td>\n        </tr>\n\n        ");

          // ESCTO maps a user id (Long) to a user name. An empty table hides the notification
          // section, but the table itself must exist, since size is called on it. Each user is
          // written as a link that opens RequesterDef.do in a popup, followed by a comma, in
          // Hashtable order.
          Hashtable escHash = (Hashtable) coProp.get("ESCTO");
          System.out.println(" escHash " + escHash);
          if (escHash.size() > 0)
          {
            out.write("\n            <tr>\n                <td align=\"left\" valign=\"top\" >\n                <div class=\"midCaption\">");
            out.print(bnd.getString("sdp.contract.printView.notifyRules"));
            out.write("</div>\n                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr height=\"20px\" class=\"firstRow\">\n                        <td width=\"15%\" valign=\"top\" class=\"fontBlackBold\">");
            out.print(bnd.getString("sdp.contract.printView.userNotify"));
            out.write("</td>\n                        <td valign=\"top\" class=\"fontBoldBlue\"> ");

            Enumeration enum1 = escHash.keys();
            Long uID = null;
            String userName = null;
            while (enum1.hasMoreElements())
            {
              uID = (Long) enum1.nextElement();
              userName = (String) escHash.get(uID);
              out.write("\n                            <a href=\"javascript:void(0);\" onClick=\"javascript:NewWindow('RequesterDef.do?id=");
              out.print(uID);
              out.write("&popUserDetails=true&mode=edit','userdetails','400','250','yes','center')\" class=\"fontBlack\" title=\"User profile\">");
              out.print(escapeHtml(userName));
              out.write("</a>,\n                            ");
            }

            out.write("</td>\n                    </tr>\n                    <tr class=\"secondRow\">\n                        <td class=\"fontBlackBold\">");
            out.print(bnd.getString("sdp.contract.printView.noteBefore"));
            out.write(" :</td>\n                        <td  class=\"fontBoldBlue\">");
            // BEFOREDAYS is printed escaped and is followed by the localized 'day' label.
            out.print(escapeHtml((String) coProp.get("BEFOREDAYS")));
            out.write("&nbsp;");
            out.print(bnd.getString("sdp.contract.printView.day"));
            out.write("</td>\n                        </tr>\n                    <tr class=\"firstRow\"><td colspan=\"4\">&nbsp;</td></tr>\n                </table>\n            ");
          }

          // ASSETSLIST only decides whether the asset section appears; its rows come from the
          // ContractsView.cc include below. A null PrintPrev gives a visible navigation cell and a
          // plain include. Any non-null value hides the cell with class hide and adds
          // printMode=true to the include.
          Hashtable assetHash = (Hashtable) coProp.get("ASSETSLIST");
          System.out.println(" assetHash " + assetHash);
          if (assetHash.size() > 0)
          {
            out.write("\n            <tr>\n                <td align=\"left\" valign=\"top\">\n                <div class=\"midCaption\">");
            out.print(bnd.getString("sdp.contract.printView.asset"));
            out.write("</div>\n                <table border=\"0\" width=\"100%\" cellspacing=\"0\" cellpadding=\"5\">\n                    <tr>\n                    ");

            if (isPrintPreview == null) {
              out.write("\n                        <td align=\"right\" id=\"ContractsView_NAV\"></td>\n                    ");
            } else {
              out.write("\n                       <td align=\"right\" id=\"ContractsView_NAV\" class='hide'></td>\n                    ");
            }
            out.write("\n                    </tr>\n                </table>\n                </td>\n            </tr>\n            <tr>\n                <td>\n                    ");

            //  html:form
            FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_onsubmit_action.get(FormTag.class);
            // html:form posts to /ContractDef.do and calls updateFormValues('ContractsView', this)
            // on submit. The included view is written inside the form, so its controls belong to
            // it.
            _jspx_th_html_form_0.setPageContext(_jspx_page_context);
            _jspx_th_html_form_0.setParent(null);
            _jspx_th_html_form_0.setAction("/ContractDef.do");
            _jspx_th_html_form_0.setOnsubmit("return updateFormValues('ContractsView', this)");
            int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
            if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
              int evalDoAfterBody;
              do {
                out.write("\n                        <table width=\"100%\">\n                            <tr><td>\n                            ");
                if (isPrintPreview == null) {
                  out.write("\n                                ");
                  // The include runs with flush set to false. The included output lands in this
                  // page's buffered writer at this point, without first flushing what was written
                  // before it.
                  JspRuntimeLibrary.include(request, response, "/ContractsView.cc", out, false);
                  out.write("\n                            ");
                } else {
                  out.write("\n                                ");
                  JspRuntimeLibrary.include(request, response, "/ContractsView.cc?printMode=true", out, false);
                  out.write("\n                            ");
                }
                out.write("\n                            </tr></td>\n                        </table>\n                    ");
                evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
              } while (evalDoAfterBody == BodyTag.EVAL_BODY_AGAIN);
            }
            if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE)
              return;
            _jspx_tagPool_html_form_onsubmit_action.reuse(_jspx_th_html_form_0);

            out.write("\n                </td>\n            </tr>\n\t\t\t<tr><td colspan=\"4\" bgcolor=\"#EFEFEF\"><img src=\"/images/spacer.gif\" height=\"10\" /></td></tr>\n           <tr><td colspan=\"4\"><img src=\"/images/spacer.gif\" height=\"15\" /></td></tr>\n          ");
          }

          out.write("\n        </td>\n  </tr>\n</body>\n</html>\n\n");
          out.write('\n');
          out.write('\t');
        }
        else if (printModule != null && printModule.equals("Purchase Order"))
        {
          // In the Purchase Order section, the PrintView request attribute equal to 'true' selects
          // printer styles and the bordered header images (the variants ending in 2). Any other
          // value, or none, uses the shaded on-screen header. The same test is repeated at each
          // header cell below.
          out.write("\n\t\t\n\t\t");
          out.write("\n<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n\n<html>\n<head>\n<title>");
          out.print(SDDataManager.getInstance().getProductName(request));
          out.write("</title>\n\n\n\n\n\n\n\n\n<link href=\"/style/style.css\" rel=\"stylesheet\" type=\"text/css\">\n\n");

          String PrintView = (String) request.getAttribute("PrintView");

          // The printer styles force Verdana on every element and restyle the blocks under
          // #purchase_wiz, such as the legend, titles and preview tables, with grey borders
          // instead of coloured backgrounds.
          if (PrintView != null && PrintView.equals("true"))
          {
            out.write("\n  <style>\n    * {font-family:Verdana !important; }\n    #purchase_wiz div.legend{background: url(/images/purchase_legend.gif) no-repeat 2.3% bottom; display:block;\n    border:0px; border-bottom:1px solid #333; position:relative;  text-align:left; height:23px;\n    padding-left:20px; margin-bottom:1px;\n    color:#333;}\n    #purchase_wiz ul li b{ display:block; width:105px; float:left; font-weight:normal;color:#333;  }\n    #purchase_wiz table.prevCont{ border-top:4px solid #f0f0f0; border-bottom:1px solid #333; }\n    #purchase_wiz table.prevCont p{border:1px solid #333;width:350px;margin:1px 10px 5px 20px; padding: 3px 8px;}\n    #purchase_wiz table.prevCont td{border:0px; vertical-align:top; width:50%;}\n    #purchase_wiz table.prevCont td strong{color:#333; display:block; background:none; }\n    #purchase_wiz div.title {background:#f0f0f0; color:#333;  margin:9px 0px;\n    border-top:1px solid #333; display:block;  height:62px;border-bottom:1px solid #333; }\n    #purchase_wiz ul li h1{background:none; border:0px; font-size:10px; padding:0px; color:#333; font-size:10px;\n");
            out.write("    margin:8px 0px 0px 0px;}\n    #purchase_wiz h1{background:none; border:0px; font-size:10px; padding:0px; color:#333; font-size:10px;\n    margin:8px 0px 0px 20px;}\n  </style>\n");
          }

          out.write("\n\n\n<script language=\"JavaScript\" type=\"text/JavaScript\">\nfunction reload()\n{\n\tdocument.title=\"\";\n}\n\nfunction displayAndHideMailConfig()\n{\n\tjavascript:ShowHide('mailNotify')//No I18N\n    javascript:ShowHide('errMessage1')//No I18N\n}\n\nfunction displayMailConfig()\n{\n\t//alert(\"invokedddddddd\");\n\t    javascript:ShowHide('mailNotify')//No I18N\n}\n\nfunction displayErrMsg1()\n{\n    javascript:ShowHide('errMessage1')//No I18N\n}\n\nfunction displayErrMsg2()\n{\n   javascript:ShowHide('errMessage2')//No I18N\n}\n</script>\n\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"reload()\">\n\n");

          StringUtil stringUtil = new StringUtil();
          HttpSession sessionA = request.getSession();
          // Only two of the values read here affect this page's output: displayLogo, where any
          // non-null value turns on the logo script, and currency, which is appended in brackets
          // to every money label.
          String displayLogo = (String) sessionA.getAttribute("displayLogo");
          String mailConfigured = (String) sessionA.getAttribute("MailConfigured");
          String permittedToConfigureSettings = (String) sessionA.getAttribute("PermittedToConfigureSettings");
          String mailTo = (String) sessionA.getAttribute("mailToAddress");
          String defCurrency = (String) request.getAttribute("currency");
          // poDetails starts empty and is replaced by one of the two tag bodies below. When a poID
          // request attribute exists, it comes from the request; when it does not, it comes from
          // the session. Since logic:present and logic:notPresent test the same attribute, exactly
          // one body runs, and the table it reads must not be null. PartiallyReceived, when
          // present, must be a Boolean.
          Hashtable poDetails = new Hashtable();
          boolean partiallyReceived = false;

          out.write("\n    ");
          //  logic:present
          PresentTag _jspx_th_logic_present_2 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
          _jspx_th_logic_present_2.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_2.setParent(null);
          _jspx_th_logic_present_2.setName("poID");
          _jspx_th_logic_present_2.setScope("request");
          int _jspx_eval_logic_present_2 = _jspx_th_logic_present_2.doStartTag();
          if (_jspx_eval_logic_present_2 != Tag.SKIP_BODY) {
            int evalDoAfterBody;
            do {
              out.write("\n    ");
              poDetails = (Hashtable) request.getAttribute("poDetails");
              Object partialReceive = poDetails.get("PartiallyReceived");
              if (partialReceive != null)
                partiallyReceived = ((Boolean) partialReceive).booleanValue();
              out.write("\n    ");
              evalDoAfterBody = _jspx_th_logic_present_2.doAfterBody();
            } while (evalDoAfterBody == BodyTag.EVAL_BODY_AGAIN);
          }
          if (_jspx_th_logic_present_2.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_2);

          out.write("\n    ");
          //  logic:notPresent
          NotPresentTag _jspx_th_logic_notPresent_0 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
          _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_notPresent_0.setParent(null);
          _jspx_th_logic_notPresent_0.setName("poID");
          _jspx_th_logic_notPresent_0.setScope("request");
          int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
          if (_jspx_eval_logic_notPresent_0 != Tag.SKIP_BODY) {
            int evalDoAfterBody;
            do {
              out.write("\n    ");
              poDetails = (Hashtable) sessionA.getAttribute("poDetails");
              Object partialReceive = poDetails.get("PartiallyReceived");
              if (partialReceive != null)
                partiallyReceived = ((Boolean) partialReceive).booleanValue();
              out.write("\n    ");
              evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
            } while (evalDoAfterBody == BodyTag.EVAL_BODY_AGAIN);
          }
          if (_jspx_th_logic_notPresent_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);

          out.write("\n\n  ");
          //  html:form
          FormTag _jspx_th_html_form_1 = (FormTag) _jspx_tagPool_html_form_method_action.get(FormTag.class);
          // The form posts to /PurchaseOrder.do. Every tag nested inside it is given this form
          // handler as its parent, which the tag API needs to link nested tags to their enclosing
          // tag.
          _jspx_th_html_form_1.setPageContext(_jspx_page_context);
          _jspx_th_html_form_1.setParent(null);
          _jspx_th_html_form_1.setMethod("post");
          _jspx_th_html_form_1.setAction("/PurchaseOrder.do");
          int _jspx_eval_html_form_1 = _jspx_th_html_form_1.doStartTag();
          if (_jspx_eval_html_form_1 != Tag.SKIP_BODY) {
            int evalDoAfterBody;
            do {
              out.write("\n\n    ");
              //  logic:notPresent
              NotPresentTag _jspx_th_logic_notPresent_1 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
              // The four wizard step tabs appear only while no poID request attribute exists.
              // Steps 1 to 3 link back to their PurchaseOrder.do pages, and step 4 is marked
              // active.
              _jspx_th_logic_notPresent_1.setPageContext(_jspx_page_context);
              _jspx_th_logic_notPresent_1.setParent(_jspx_th_html_form_1);
              _jspx_th_logic_notPresent_1.setName("poID");
              _jspx_th_logic_notPresent_1.setScope("request");
              int _jspx_eval_logic_notPresent_1 = _jspx_th_logic_notPresent_1.doStartTag();
              if (_jspx_eval_logic_notPresent_1 != Tag.SKIP_BODY) {
                int evalDoAfterBody1;
                do {
                  out.write("\n      <tr >\n        <td width=\"100%\" align=\"left\" valign=\"top\" class=\"fontBlack\">\n          <table border=\"0\"  width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" class=\"purchase_tab_table_bg\">\n            <tr class=\"fontBlack\">\n              <td class=\"before\"><a href=\"PurchaseOrder.do?page=POGeneral\" >");
                  out.print(bnd.getString("sdp.purchase.step1"));
                  out.write(' ');
                  out.write('-');
                  out.write(' ');
                  out.print(bnd.getString("sdp.purchase.link1"));
                  out.write("</a><em></em></td>\n              <td class=\"before\"><a href=\"PurchaseOrder.do?page=POItems\">");
                  out.print(bnd.getString("sdp.purchase.step2"));
                  out.write(' ');
                  out.write('-');
                  out.write(' ');
                  out.print(bnd.getString("sdp.purchase.link2"));
                  out.write("</a><em></em></td>\n              <td class=\"before\"><a href=\"PurchaseOrder.do?page=POAddress\">");
                  out.print(bnd.getString("sdp.purchase.step3"));
                  out.write(' ');
                  out.write('-');
                  out.write(' ');
                  out.print(bnd.getString("sdp.purchase.link3"));
                  out.write("</a><em></em></td>\n              <td class=\"active\"><b>");
                  out.print(bnd.getString("sdp.purchase.step4"));
                  out.write(' ');
                  out.write('-');
                  out.write(' ');
                  out.print(bnd.getString("sdp.purchase.link4"));
                  out.write("</b><i></i><em></em></td>\n            </tr>\n          </table>\n        </td>\n      </tr>\n    ");
                  evalDoAfterBody1 = _jspx_th_logic_notPresent_1.doAfterBody();
                } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
              }
              if (_jspx_th_logic_notPresent_1.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_1);

              out.write("\n\n    <tr>\n      <td align=\"left\" valign=\"top\" style=\"padding-top:10px;\">\n        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\n  <tr>\n    <td width=\"8\" height=\"8\"><img src=\"/images/po_border_tl.gif\" width=\"8\" height=\"8\" border=\"0\"></td>\n    <td style=\"border-top:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n\n    <td width=\"8\" height=\"8\"><img src=\"/images/po_border_tr.gif\" width=\"8\" height=\"8\" border=\"0\"></td>\n  </tr>\n  <tr>\n    <td style=\"border-left:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n    <td valign=\"top\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\n\t  ");
              if (PrintView != null && PrintView.equals("true")) {
                out.write("\n          <tr>\n            <td width=\"7\" height=\"27\"><img src=\"/images/po_header_left2.gif\" width=\"7\" height=\"27\" border=\"0\"></td>\n\n            <td style=\" border-top:1px #305086 solid;border-right:1px #305086 solid; border-bottom:1px #305086 solid; font-size:11px; font-weight:bold; padding-left:10px;\">");
                out.print(bnd.getString("sdp.purchase.printview.purchaseorder"));
                out.write("</td>\n            <td style=\"border-top:1px #305086 solid; border-bottom:1px #305086 solid; font-size:11px; font-weight:bold; padding-left:10px; width: 178px;\" nowrap>");
                out.print(bnd.getString("sdp.purchase.printview.orderno"));
                out.print(escapeHtml((String) poDetails.get("poCustomId")));
                out.write("</td>\n            <td width=\"7\" height=\"27\"><img src=\"/images/po_header_right2.gif\" width=\"7\" height=\"27\" border=\"0\"></td>\n          </tr>\n        ");
              } else {
                out.write("\n  <tr>\n            <td width=\"7\" height=\"27\"><img src=\"/images/po_header_left.gif\" width=\"7\" height=\"27\" border=\"0\"></td>\n\n            <td style=\"background-color:#C8E0F2; border-top:1px #305086 solid;border-right:1px #305086 solid; border-bottom:1px #305086 solid; font-size:11px; font-weight:bold; padding-left:10px;\">");
                out.print(bnd.getString("sdp.purchase.printview.purchaseorder"));
                out.write("</td>\n            <td style=\"background-color:#C8E0F2; border-top:1px #305086 solid; border-bottom:1px #305086 solid; font-size:11px; font-weight:bold; padding-left:10px; width: 178px;\" nowrap>");
                out.print(bnd.getString("sdp.purchase.printview.orderno"));
                out.write(' ');
                out.print(escapeHtml((String) poDetails.get("poCustomId")));
                out.write("</td>\n            <td width=\"7\" height=\"27\"><img src=\"/images/po_header_right.gif\" width=\"7\" height=\"27\" border=\"0\"></td>\n          </tr>\n        ");
              }
              out.write("\n\n        </table></td>\n      </tr>\n      <tr>\n        <td><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"9\">\n\n          <tr>\n            ");
              if (displayLogo != null) {
                // When displayLogo is set, a script draws the company logo. If either side of the
                // image is over 60 pixels, both sides are set to 60, so a 120x40 logo is drawn at
                // 60x60 and a 50x40 logo keeps its size.
                out.write("\n\t\t <td width=\"15%\" align=\"center\"><!--img src=\"/custom/customimages/CompanyLogo.gif\" alt=\"Company Logo\" width=\"125\n\" height=\"41\" hspace=\"14\" vspace=\"14\" border=\"0\"-->\n\n             <script language=\"javascript\" type=\"text/javascript\">\n            var companylogos = \"/custom/customimages/CompanyLogo.gif\";//No I18N\n             function imageresize(id)\n              {\n              var newImg = new Image();\n              newImg.src = companylogos;\n              var imgHeight = newImg.height;\n              var imgWidth = newImg.width;\n              //alert ('The actual image size is '+imgWidth+'*'+imgHeight);\n              if ((imgWidth >  60) || (imgHeight > 60 ))\n              {\n              imgWidth=60;\n              imgHeight=60;\n    }\n              //alert ('The resized image size is '+imgWidth+'*'+imgHeight);\n              document.write('<img src=\"'+companylogos+'\" width=\"'+imgWidth+'\" height=\"'+imgHeight+'\" id=companylogo border\n=0 hspace=14 vspace=14 >')\n              }\n              imageresize('companylogo');//No I18N\n");
                out.write("\n            </script>\n\n            ");
              }
              out.write("\n              <td ><span style=\"font-size:17px;\">");
              out.print(escapeHtml((String) poDetails.get("OrgName")));
              out.write("</span><br><span style=\"font-size: 10px;\">");
              out.print((String) poDetails.get("OrgAddress"));
              out.write("</span></td>\n          </tr>\n        </table></td>\n      </tr>\n      <tr>\n\n        <td height=\"25\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td height=\"25\" width=\"6\"><img src=\"/images/po_header_left1.gif\" width=\"6\" height=\"25\" border=\"0\"></td>\n    ");

              // A null poName leaves the cell with only its label. Otherwise the name is escaped
              // and printed after the label.
              String pona = (String) poDetails.get("poName");
              out.write('\n');
              out.write('\t');
              out.write(' ');
              if (PrintView != null && PrintView.equals("true")) {
                out.write("\n    <td height=\"25\" width=\"6\"><img src=\"/images/po_header_left2.gif\" width=\"6\" height=\"25\" border=\"0\"></td>\n    <td style=\"border-top:1px solid #305086;border-bottom:1px solid #305086; font-size:11px; font-weight:bold; padding-left\n:10px;\">\n        ");
              } else {
                out.write("\n    <td height=\"25\" width=\"6\"><img src=\"/images/po_header_left1.gif\" width=\"6\" height=\"25\" border=\"0\"></td>\n    <td style=\"background-color:#C8E0F2; border-right:1px #ffffff solid; font-size:11px; font-weight:bold; padding-left:10p\nx;\">\n\n        ");
              }
              out.write("\n        ");
              out.print(bnd.getString("sdp.purchase.listViewI.poName"));
              out.write(" :\n    ");
              if (pona != null) {
                out.write("\n\n    ");
                out.print(escapeHtml((String) poDetails.get("poName")));
                out.write("</td>\n    ");
              } else {
                out.write("\n    </td>\n    ");
              }
              out.write("\n    <!-- start-->\n\n    \t");

              // For a Closed order, the required date is printed as stored. For any other status,
              // including none, a null date is first replaced with an empty string so the cell
              // shows only the label. The PrintView test only switches between bordered and shaded
              // cell styles.
              String postat = (String) poDetails.get("POStatus");
              String reqDate = (String) poDetails.get("RequiredDate");
              if (postat != null && postat.equals("Closed")) {
                out.write("\n        \t  ");
                if (PrintView != null && PrintView.equals("true")) {
                  out.write("\n                                                        <td nowrap style=\"border-top:1px solid #305086;border-bottom:1px solid #305086; font-size:11px; font-weight:bold;padding-left:10px; width: 185px;\">");
                  out.print(bnd.getString("sdp.purchase.addNew.general.RDate"));
                  out.write(' ');
                  out.write(':');
                  out.write(' ');
                  out.print(reqDate);
                  out.write("</td>\n                                ");
                } else {
                  out.write("\n                                        <td nowrap style=\"background-color:#C8E0F2; font-size:11px; font-weight:bold;padding-left:10px; width: 185px;\">");
                  out.print(bnd.getString("sdp.purchase.addNew.general.RDate"));
                  out.write(' ');
                  out.write(':');
                  out.write(' ');
                  out.print(reqDate);
                  out.write("</td>\n                                ");
                }
                out.write("\n\n      ");
              } else {
                if (reqDate == null) {
                  reqDate = "";
                }
                out.write('\n');
                out.write('\t');
                out.write('\t');
                if (PrintView != null && PrintView.equals("true")) {
                  out.write("\n                                                                                                          <td nowrap style=\"border-top:1px solid #305086;border-bottom:1px solid #305086; font-size:11px; font-weight:bold;padding-left:10px; width: 185px;\">");
                  out.print(bnd.getString("sdp.purchase.addNew.general.RDate"));
                  out.write(' ');
                  out.write(':');
                  out.write(' ');
                  out.print(reqDate);
                  out.write("</td>\n                                ");
                } else {
                  out.write("\n                                                                                                          <td nowrap style=\"background-color:#C8E0F2; font-size:11px; font-weight:bold;padding-left:10px; width: 185px;\">");
                  out.print(bnd.getString("sdp.purchase.addNew.general.RDate"));
                  out.write(' ');
                  out.write(':');
                  out.write(' ');
                  out.print(reqDate);
                  out.write("</td>\n                                ");
                }
                out.write("\n\n      ");
              }
              out.write("\n\n\n\n    <!-- stop -->\n\t ");
              if (PrintView != null && PrintView.equals("true")) {
                out.write("\n    <td height=\"25\" width=\"6\"><img src=\"/images/po_header_right2.gif\" width=\"6\" height=\"25\" border=\"0\"></td>\n        ");
              } else {
                out.write("\n    <td height=\"25\" width=\"6\"><img src=\"/images/po_header_right1.gif\" width=\"6\" height=\"25\" border=\"0\"></td>\n        ");
              }
              out.write("\n\n  </tr>\n</table>\n\n</td>\n      </tr>\n        <tr>\n\t  <td style=\"padding-top: 7px;\"><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n  <tbody><tr>\n\n\t<td  height=\"26\" width=\"8\"><img src=\"/images/po_table_left.gif\" border=\"0\"  height=\"26\" width=\"8\"></td>\n    <td class=\"tableh1\" align=\"center\" background=\"/images/po_table_middle.gif\" width=\"36%\">");
              out.print(bnd.getString("sdp.purchase.addNew.general.vendorDetail"));
              out.write("</td>\n    <td  height=\"20\" width=\"8\"><img src=\"/images/po_table_right.gif\" border=\"0\"  height=\"26\" width=\"8\"></td>\n\t<td width=\"1%\"></td>\n\t<td  height=\"26\" width=\"8\"><img src=\"/images/po_table_left.gif\" border=\"0\"  height=\"26\" width=\"8\"></td>\n    <td style=\"\" class=\"tableh2\" align=\"center\" background=\"/images/po_table_middle.gif\" valign=\"bottom\" width=\"31%\"><div class=\"d1\">");
              out.print(bnd.getString("sdp.purchase.addNew.shipping.shipAdd"));
              out.write("</div></td>\n    <td class=\"tableh1\" align=\"center\" background=\"/images/po_table_middle.gif\" valign=\"bottom\" width=\"32%\"><div class=\"d2\">");
              out.print(bnd.getString("sdp.purchase.addNew.shipping.billAdd"));
              out.write("</div></td>\n\n    <td  height=\"20\" width=\"8\"><img src=\"/images/po_table_right.gif\" border=\"0\"  height=\"26\" width=\"8\"></td>\n\n\n\n  </tr>\n  <tr>\n     <td class=\"celltd1\"><img src=\"/images/spacer.gif\" border=\"0\" height=\"1\" width=\"1\"></td>\n    <td><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n      <tbody><tr>\n        <td height=\"20\" width=\"55\"><font class=\"f1\">");
              out.print(bnd.getString("sdp.purchase.printview.name"));
              out.write("</font></td>\n        <td align=\"left\" width=\"5\"><font class=\"f1\">:</font></td>\n\n        <td><font class=\"f1\">&nbsp;");
              out.print(escapeHtml((String) poDetails.get("VendorName")));
              out.write("</font></td>\n      </tr>\n      <tr>\n        <td height=\"20\" valign=\"top\"><font class=\"f1\">");
              out.print(bnd.getString("sdp.purchase.addNew.Pview.address"));
              out.write("</font></td>\n        <td align=\"left\" valign=\"top\" width=\"5\"><font class=\"f1\">:&nbsp; </font></td>\n        <td height=\"30\" valign=\"top\"><font class=\"f1\">");
              // Stored address breaks (<br>) become ', ' before escaping, so the vendor address
              // prints on one line. Replacing them after escaping would not work, because each
              // <br> would already be &lt;br&gt;.
              out.print(escapeHtml(stringUtil.replaceSomeString((String) poDetails.get("VendorAddress"), "<br>", ", ")));
              out.write("</font></td>\n\n      </tr>\n      <tr>\n        <td height=\"20\"><font class=\"f1\">");
              out.print(bnd.getString("sdp.purchase.addNew.Pview.ph"));
              out.write("</font></td>\n        <td align=\"left\" width=\"5\"><font class=\"f1\">:</font></td>\n        <td><font class=\"f1\">");
              out.print(escapeHtml((String) poDetails.get("VendorPhone")));
              out.write("</font></td>\n      </tr>\n      <tr>\n\n        <td height=\"20\"><font class=\"f1\">");
              out.print(bnd.getString("sdp.purchase.addNew.Pview.fax"));
              out.write("</font></td>\n        <td width=\"3\"><font class=\"f1\">:</font></td>\n        <td><font class=\"f1\">");
              out.print(escapeHtml((String) poDetails.get("VendorFax")));
              out.write("</font></td>\n      </tr>\n\t  <tr>\n        <td height=\"20\"><font class=\"f1\">");
              out.print(bnd.getString("sdp.purchase.addNew.Pview.contact"));
              out.write("</font></td>\n        <td align=\"left\" width=\"5\"><font class=\"f1\">:</font></td>\n\n        <td><font class=\"f1\">");
              out.print(escapeHtml((String) poDetails.get("VendorContact")));
              out.write("</font></td>\n\t  </tr>\n    </tbody></table></td>\n     ");

              String billto = (String) poDetails.get("BillTo");
              String ShipTo = (String) poDetails.get("ShipTo");
              out.write("\n    <td class=\"celltd3\"><img src=\"/images/spacer.gif\" border=\"0\" height=\"1\" width=\"1\"></td>\n\t<td width=\"3\"></td>\n  \t<td class=\"celltd1\"><img src=\"/images/spacer.gif\" border=\"0\" height=\"1\" width=\"1\"></td>\n    <td class=\"celltd3\" valign=\"top\"><font class=\"f1\">");
              out.print(ShipTo);
              out.write("</font></td>\n\n    <td style=\"padding-left: 7px;\" valign=\"top\"><font class=\"f1\">");
              out.print(billto);
              out.write("</font></td>\n    <td class=\"celltd3\"><img src=\"/images/spacer.gif\" border=\"0\" height=\"1\" width=\"1\"></td>\n  </tr>\n  <tr>\n\t<td height=\"8\" width=\"8\"><img src=\"/images/po_border_bl.gif\" border=\"0\" height=\"8\" width=\"8\"></td>\n    <td class=\"celltd5\"><img src=\"/images/spacer.gif\" border=\"0\" height=\"1\" width=\"1\"></td>\n\t<td height=\"8\" width=\"8\"><img src=\"/images/po_border_br.gif\" border=\"0\" height=\"8\" width=\"8\"></td>\n\n\t<td></td>\n\t<td height=\"8\" width=\"8\"><img src=\"/images/po_border_bl.gif\" border=\"0\" height=\"8\" width=\"8\"></td>\n    <td class=\"celltd3 celltd5\"><img src=\"/images/spacer.gif\" border=\"0\" height=\"1\" width=\"1\"></td>\n    <td class=\"celltd5\"><img src=\"/images/spacer.gif\" border=\"0\" height=\"1\" width=\"1\"></td>\n\t<td height=\"8\" width=\"8\"><img src=\"/images/po_border_br.gif\" border=\"0\" height=\"8\" width=\"8\"></td>\n\n  </tr>\n</tbody></table>\n</td>\n\t  </tr>\n      <tr>\n        <td valign=\"top\" style=\"padding:5px 0px 5px 0px\">\n\t\t<script language=\"JavaScript\" type=\"text/JavaScript\">\nfunction checkValues(itemName,elementid,quanReceived,previousQuantity)\n");
              out.write("{\n\t//alert(\"Invoked\");\n\tvar eid = document.getElementById(elementid);\n    var eidVal = eid.value;\n\tvar quantityReceived = parseInt(quanReceived);\n\t//alert (\"eidVal \"+eidVal+\" quanReceived \"+quanReceived);\n\tif (quanReceived != null)\n\t{\n\t\t//alert(\"yyyyyyyy\");\n\t\tif (eidVal < quantityReceived)\n\t\t{\n\t\t\talert(quanReceived+\" \"+\"numbers of the item\"+\" \"+itemName+\" \"+\"has already been received. Kindly enter a proper quantity.\");//No I18N\n\n\t\t\teid.value=previousQuantity;\n\t\t\teid.focus();\n\t\t}\n\t\telse\n\t\t{\n\t\t\tdocument.PurchaseOrderForm.submit();\n\t\t}\n\t}\n}\n\nfunction swapLayerandResetValue(showDiv,HideDiv,quanOrdered,id)\n{\n\tswapLayer(showDiv,HideDiv);\n\tvar eid = document.getElementById(id);\n\teid.value=quanOrdered;\n}\n\n</script>\n\n<table width=\"100%\" border=\"0\" style=\"font-size:10px !important;font-family:Verdana !important;\" cellspacing=\"0\" cellpadding=\"0\">\n\n         <!-- ITEMLIST INCLUDE.JSP -- SUBSTITTUTED --START-->\n\n<script language=\"JavaScript\" type=\"text/JavaScript\">\nfunction checkValues(itemName,elementid,quanReceived,previousQuantity)\n");
              // The second checkValues takes its alert text from the bundle. It compares the typed
              // quantity with the quantity already received: a lower value raises the alert and
              // restores the previous quantity, and anything else submits PurchaseOrderForm. With
              // 5 already received, typing 3 restores the old value.
              out.write("{\n\t//alert(\"Invoked\");\n\tvar eid = document.getElementById(elementid);\n    var eidVal = eid.value;\n\tvar quantityReceived = parseInt(quanReceived);\n\t//alert (\"eidVal \"+eidVal+\" quanReceived \"+quanReceived);\n\tif (quanReceived != null)\n\t{\n\t\t//alert(\"yyyyyyyy\");\n\t\tif (eidVal < quantityReceived)\n\t\t{\n\t\t\talert(quanReceived+\" \"+\"");
              out.print(bnd.getString("sdp.purchase.addNew.itemLI.alert1"));
              out.write("\"+\" \"+itemName+\" \"+\"");
              out.print(bnd.getString("sdp.purchase.addNew.itemLI.alert2"));
              out.write("\");\n\n\t\t\teid.value=previousQuantity;\n\t\t\teid.focus();\n\t\t}\n\t\telse\n\t\t{\n\t\t\tdocument.PurchaseOrderForm.submit();\n\t\t}\n\t}\n}\n\nfunction swapLayerandResetValue(showDiv,HideDiv,quanOrdered,id)\n{\n\tswapLayer(showDiv,HideDiv);\n\tvar eid = document.getElementById(id);\n\teid.value=quanOrdered;\n}\n\n</script>\n\n\t");

              // pageValue always ends up as the page request attribute. POItems adds the delete
              // column and, when a poDO is in the session, inline quantity editing. POView drops
              // the totals rows.
              String pageValue = null;
              request.getAttribute("isEdit");
              Object poDO = session.getAttribute("poDO");
              if (pageValue == null) {
                pageValue = (String) request.getAttribute("page");
              }
              out.write("\n\n\n  <tbody>\n\n\n");
              // Column headers follow the same PrintView split. With partiallyReceived, the serial
              // and item-name cells are 4% and 36% wide instead of 3% and 40%, and a
              // received-quantity header is added. Item rows test the same flag, so headers and
              // rows line up.
              if (PrintView != null && PrintView.equals("true")) {
                out.write("\n<tr>\n        ");
                if (partiallyReceived) {
                  out.write("\n                                 <td height=\"26\" width=\"8\" ><img src=\"/images/po_table_left1.gif\" border=\"0\" height=\"26\" ><\n/td>");
                  out.write("\n        <td nowrap class=\"tableh2\"  style=\"border-bottom:1px #305086 solid;border-top:1px #305086 solid;border-right:1px #3\n05086 solid;\"   height=\"20\" width=\"4%\" >");
                  // Each label helper returns true only when its tag's doEndTag returned
                  // SKIP_PAGE. The caller then returns, so nothing more is written to the page.
                  if (_jspx_meth_bean_message_3(_jspx_th_html_form_1, _jspx_page_context))
                    return;
                  out.write("</td>\n    <td width=\"36%\"  class=\"tableh2\"  style=\"border-bottom:1px #305086 solid;border-top:1px #305086 solid;border-right:1px\n#305086 solid;\" align=\"left\">");
                  if (_jspx_meth_bean_message_4(_jspx_th_html_form_1, _jspx_page_context))
                    return;
                  out.write("</td>\n    ");
                } else {
                  out.write("\n         <td height=\"26\" width=\"8\" ><img src=\"/images/po_table_left1.gif\" border=\"0\"  height=\"26\" width=\"8\" ></td>\n        <td nowrap class=\"tableh2\" style=\"border-bottom:1px #305086 solid;border-top:1px #305086 solid;\"align=\"center\" heig\nht=\"20\" width=\"3%\" ><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"> ");
                  if (_jspx_meth_bean_message_5(_jspx_th_html_form_1, _jspx_page_context))
                    return;
                  out.write("</td>\n     <td width=\"40%\"  style=\"border-bottom:1px #305086 solid;border-top:1px #305086 solid;border-right:1px #305086 solid;\" align=\"center\" class=\"tableh2\">");
                  if (_jspx_meth_bean_message_6(_jspx_th_html_form_1, _jspx_page_context))
                    return;
                  out.write("</td>\n        ");
                }
                out.write("\n    <td width=\"16%\" class=\"tableh2\" align=\"center\" style=\"border-bottom:1px #305086 solid;border-top:1px #305086 solid;border-right:1px #305086 solid;\">");
                if (_jspx_meth_bean_message_7(_jspx_th_html_form_1, _jspx_page_context))
                  return;
                out.write('(');
                out.print(defCurrency);
                out.write(")</td>\n    <td width=\"14%\" class=\"tableh2\" align=\"center\"  style=\"border-bottom:1px #305086 solid;border-top:1px #305086 solid;border-right:1px #305086 solid;\">");
                if (_jspx_meth_bean_message_8(_jspx_th_html_form_1, _jspx_page_context))
                  return;
                out.write("</td>\n\n ");
                if (partiallyReceived) {
                  out.write("\n    <td width=\"15%\" class=\"tableh1\"  nowrap style=\"border-bottom:1px #305086 solid;border-top:1px #305086 solid;border-right:1px #305086 solid;\">");
                  if (_jspx_meth_bean_message_9(_jspx_th_html_form_1, _jspx_page_context))
                    return;
                  out.write("</td>\n        ");
                }
                out.write("\n    <td width=\"26%\" class=\"tableh1\"  style=\"border-bottom:1px #305086 solid;border-top:1px #305086 solid;\"      align=\"right\">  ");
                if (_jspx_meth_bean_message_10(_jspx_th_html_form_1, _jspx_page_context))
                  return;
                out.write('(');
                out.print(defCurrency);
                out.write(")</td>\n\n\n          <td  height=\"26\" width=\"8\" ><img src=\"/images/po_table_right1.gif\" border=\"0\"  height=\"26\" width=\"10\"></td>\n\n  </tr>\n\n");
              } else {
                out.write("\n\n\n<tr>\n        ");
                if (partiallyReceived) {
                  out.write("\n                                 <td height=\"26\" width=\"8\" ><img src=\"/images/po_table_left.gif\" border=\"0\" height=\"26\" ></td>\n        <td nowrap class=\"tableh2\"  background=\"/images/po_table_middle.gif\" style=\"border-right:1px #305086 solid;\"   height=\"20\" width=\"4%\" >");
                  if (_jspx_meth_bean_message_11(_jspx_th_html_form_1, _jspx_page_context))
                    return;
                  out.write("</td>\n    <td width=\"36%\"  background=\"/images/po_table_middle.gif\" class=\"tableh2\"  style=\"border-right:1px #305086 solid;\" align=\"left\">");
                  if (_jspx_meth_bean_message_12(_jspx_th_html_form_1, _jspx_page_context))
                    return;
                  out.write("</td>\n    ");
                } else {
                  out.write("\n         <td height=\"26\" width=\"8\" ><img src=\"/images/po_table_left.gif\" border=\"0\"  height=\"26\" width=\"8\" ></td>\n        <td nowrap class=\"tableh2\" align=\"center\" background=\"/images/po_table_middle.gif\"   height=\"20\" width=\"3%\" ><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"> ");
                  if (_jspx_meth_bean_message_13(_jspx_th_html_form_1, _jspx_page_context))
                    return;
                  out.write("</td>\n     <td width=\"40%\"   background=\"/images/po_table_middle.gif\" style=\"border-right:1px #305086 solid;\" align=\"center\" class=\"tableh2\">");
                  if (_jspx_meth_bean_message_14(_jspx_th_html_form_1, _jspx_page_context))
                    return;
                  out.write("</td>\n        ");
                }
                out.write("\n    <td width=\"16%\" class=\"tableh2\"   background=\"/images/po_table_middle.gif\" align=\"center\" style=\"border-right:1px #305086 solid;\">");
                if (_jspx_meth_bean_message_15(_jspx_th_html_form_1, _jspx_page_context))
                  return;
                out.write('(');
                out.print(defCurrency);
                out.write(")</td>\n    <td width=\"14%\" class=\"tableh2\"   background=\"/images/po_table_middle.gif\" align=\"center\"  style=\"border-right:1px #305086 solid;\">");
                if (_jspx_meth_bean_message_16(_jspx_th_html_form_1, _jspx_page_context))
                  return;
                out.write("</td>\n\n\n ");
                if (partiallyReceived) {
                  out.write("\n    <td width=\"15%\" class=\"tableh1\"  nowrap background=\"/images/po_table_middle.gif\" style=\"border-right:1px #305086 solid;\">");
                  if (_jspx_meth_bean_message_17(_jspx_th_html_form_1, _jspx_page_context))
                    return;
                  out.write("</td>\n        ");
                }
                out.write("\n    <td width=\"26%\" class=\"tableh1\"  background=\"/images/po_table_middle.gif\"   align=\"right\">  ");
                if (_jspx_meth_bean_message_18(_jspx_th_html_form_1, _jspx_page_context))
                  return;
                out.write('(');
                out.print(defCurrency);
                out.write(")</td>\n\n\n          <td  height=\"26\" width=\"8\" ><img src=\"/images/po_table_right.gif\" border=\"0\"  height=\"26\" width=\"10\"></td>\n\n  </tr>\n");
              }
              out.write("\n\n\n  ");

              // Items come from the session for an unsaved order, otherwise from the request
              Vector itemsVec = new Vector();
              // A poID parameter that is missing, empty or the text 'null' counts as no id, and
              // the session list is used. If that list is null or empty and a poID parameter or
              // request attribute exists, the request's itemsVec is used instead. One of these
              // must supply a non-null list, because the loop calls size on it.
              if (request.getParameter("poID") == null || request.getParameter("poID").equals("")
                      || request.getParameter("poID").equals("null")) {
                HttpSession sessionTemp = request.getSession();
                itemsVec = (Vector) sessionTemp.getAttribute("itemsVec");
              }
              if ((itemsVec == null || itemsVec.size() == 0)
                      && (request.getParameter("poID") != null || request.getAttribute("poID") != null)) {
                itemsVec = (Vector) request.getAttribute("itemsVec");
              }
              // Each item is a Hashtable. ItemName is a String; Price and Extended are Doubles
              // shown with two decimals through getDouble2DecStr; Quantity, QuantityReceived and
              // ItemID are Longs. The row number printed is i + 1, so the first item is numbered
              // 1.
              for (int i = 0; i < itemsVec.size(); i++) {
                Hashtable hash = (Hashtable) itemsVec.get(i);
                int r = i % 2;
                out.write("\n    <tr>\n      <td style=\"border-left:1px #305086 solid;style=\"border-right:1px #305086 solid;font-size:10px; class=\"celltd1\" height=\"20\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n      <td style=\"border-right:1px #305086 solid;style=\"border-right:1px #305086 solid;font-size:10px; align=\"center\" height=\"20\">");
                out.print(i + 1);
                out.write("</td>\n      ");
                Object quanReceived = hash.get("QuantityReceived");
                // On the POItems page, an item with no received quantity (QuantityReceived null)
                // gets a trash link that deletes it by ItemID after a confirm dialog. An item with
                // a received quantity shows a disabled icon instead.
                if (pageValue != null && pageValue.equals("POItems")) {
                  if (quanReceived == null) {
                    out.write("\n          <td style=\"font-size:10px;\" height=\"20\"><a href=\"PurchaseOrder.do?itemID=");
                    out.print((Long) hash.get("ItemID"));
                    out.write("&mode=deleteItem\"><img src=\"/images/purchase_trash_icon.gif\" onClick=\"javascript:return window.confirm('");
                    out.print(bnd.getString("sdp.purchase.deleteitem.confirm"));
                    out.write("')\" border=\"0\"></a></td>\n\n        ");
                  } else {
                    out.write("\n\n          <td height=\"20\"><img src=\"/images/deleteicondis.gif\" width=19 height=13 border=0></td>\n        ");
                  }
                  out.write("\n\n      ");
                }
                out.write("\n\n\n      <td  style=\"border-right:1px #305086 solid;font-size:10px;\" height=\"20\">&nbsp;");
                out.print(escapeHtml((String) hash.get("ItemName")));
                out.write("</td>\n      <td  style=\"border-right:1px #305086 solid;font-size:10px;\" align=\"center\" height=\"20\">&nbsp;");
                out.print(ServiceDeskUtil.getDouble2DecStr((Double) hash.get("Price")));
                out.write("</td>\n\n      ");
                if (pageValue != null && pageValue.equals("POItems")) {
                  // With a poDO in the session, the quantity becomes a link that swaps to an
                  // input. Element ids are a prefix plus the item name, so an item named Cable
                  // gives quanCable, quaneditCable and QuanOfCable. The names are escaped with
                  // escapeHtml in attributes and escapeJs in script arguments, and both forms
                  // resolve to the same id in the browser.
                  if (poDO != null) {
                    out.write("\n\n          <td  style=\"border-right:1px #305086 solid;\" height=\"20\">\n          <div id=\"");
                    out.print(escapeHtml("quan" + (String) hash.get("ItemName")));
                    out.write("\" name=\"");
                    out.print(escapeHtml("quan" + (String) hash.get("ItemName")));
                    out.write("\" style=\"display:block\">\n          <a href=\"javascript:swapLayerandResetValue('");
                    out.print(escapeJs("quanedit" + (String) hash.get("ItemName")));
                    out.write('\'');
                    out.write(',');
                    out.write('\'');
                    out.print(escapeJs("quan" + (String) hash.get("ItemName")));
                    out.write('\'');
                    out.write(',');
                    out.write('\'');
                    out.print((Long) hash.get("Quantity"));
                    out.write('\'');
                    out.write(',');
                    out.write('\'');
                    out.print(escapeJs("QuanOf" + (String) hash.get("ItemName")));
                    out.write("')\" class=\"editquantitylink\" title=\"");
                    out.print(bnd.getString("sdp.requests.viewrequest.refreshEdit"));
                    out.write('"');
                    out.write(' ');
                    out.write('>');
                    out.print((Long) hash.get("Quantity"));
                    out.write("</a>\n          </div>\n          <div id=\"");
                    out.print(escapeHtml("quanedit" + (String) hash.get("ItemName")));
                    out.write("\" style=\"display:none\">\n          <table  border=\"0\" cellspacing=\"0\" cellpadding=\"0\"  height=\"0 px\" >\n\t\t\t\t\t\t<tr >\n              <td ><input id=\"");
                    out.print(escapeHtml("QuanOf" + (String) hash.get("ItemName")));
                    out.write("\" name=\"");
                    out.print(escapeHtml("QuanOf" + (String) hash.get("ItemName")));
                    out.write("\" type=\"text\" width=\"20\" class=\"formStyle\" value=\"");
                    out.print((Long) hash.get("Quantity"));
                    out.write("\" onBlur=\"checkValues('");
                    out.print(escapeJs((String) hash.get("ItemName")));
                    out.write('\'');
                    out.write(',');
                    out.write('\'');
                    out.print(escapeJs("QuanOf" + (String) hash.get("ItemName")));
                    out.write('\'');
                    out.write(',');
                    out.write('\'');
                    out.print((Long) hash.get("QuantityReceived"));
                    out.write('\'');
                    out.write(',');
                    out.write('\'');
                    out.print((Long) hash.get("Quantity"));
                    out.write("')\">\n              </td>\n\n              <td >\n                <a href=\"javascript:swapLayer('");
                    out.print(escapeJs("quan" + (String) hash.get("ItemName")));
                    out.write('\'');
                    out.write(',');
                    out.write('\'');
                    out.print(escapeJs("quanedit" + (String) hash.get("ItemName")));
                    out.write("')\" class=\"formStyle\"><img src=\"/images/editquantityclose.gif\" width=\"13\" height=\"10\" hspace=\"1\" vspace=\"0\" border=\"0\" title=\"");
                    out.print(bnd.getString("sdp.common.cancel"));
                    out.write("\"></a>\n                </td>\n                </tr>\n                </table>\n                </div></td>\n        ");
                  } else {
                    out.write("\n          <td nowrap height=\"18\"  style=\"border-right:1px #305086 solid;font-size:10px;\" align=\"center\" >");
                    out.print((Long) hash.get("Quantity"));
                    out.write("</td>\n        ");
                  }
                } else {
                  out.write("\n        <td nowrap height=\"18\"  style=\"border-right:1px #305086 solid;font-size:10px;\" align=\"center\" >");
                  out.print((Long) hash.get("Quantity"));
                  out.write("</td>\n      ");
                }
                // With partiallyReceived, every row gets a received-quantity cell, holding the
                // number or a dash when the item has none. This keeps every item row as wide as
                // the header.
                if (partiallyReceived && hash.get("QuantityReceived") != null) {
                  out.write("\n        <td nowrap height=\"18\" align=\"center\"  style=\"border-right:1px #305086 solid;font-size:10px;\">&nbsp;");
                  out.print((Long) hash.get("QuantityReceived"));
                  out.write("</td>\n      ");
                } else if (partiallyReceived) {
                  out.write("\n        <td nowrap height=\"18\" align=\"center\"  style=\"border-right:1px #305086 solid;font-size:10px;\">&nbsp;-</td>\n      ");
                }
                out.write("\n      <td nowrap align=\"right\" height=\"18\" style=\"font-size:10px;\" >&nbsp;");
                out.print(ServiceDeskUtil.getDouble2DecStr((Double) hash.get("Extended")));
                out.write("</td>\n\n\n      <td style=\"border-right:1px #305086 solid;font-size:10px;\" height=\"20\" width=\"1\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"8\" border=\"0\"></td>\n      </tr>\n      ");
              }
              Hashtable poDetails1 = new Hashtable();
              poDetails1 = (Hashtable) request.getAttribute("poDetails");
              out.write("\n\n         <!-- ITEMLIST INCLUDE.JSP -- SUBSTITTUTED --END-->\n\n         <!-- included file -->\n           ");
              // Except on the POView page, the totals block follows: subtotal, shipping, sales
              // tax, price adjustment and total. Each amount is a preformatted string from
              // poDetails, and each label carries the currency. With partiallyReceived, every
              // totals row gets an extra blank cell so label and amount stay under the last two
              // columns.
              if (pageValue != null && pageValue.equals("POView")) {
                out.write('\n');
                out.write('\n');
                out.write('\n');
              } else {
                out.write("\n\n    \t<tr>\n            <td style=\"border-left:1px #305086 solid;\"  class=\"celltd1\" height=\"20\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n            <td style=\"border-bottom:1px #305086 solid;border-right:1px #305086 solid;\" height=\"20\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n             <td style=\"border-bottom:1px #305086 solid;border-right:1px #305086 solid;\" height=\"20\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n\n            <td style=\"border-bottom:1px #305086 solid;border-right:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n            <td style=\"border-bottom:1px #305086 solid;border-right:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n\n          \t");
                if (partiallyReceived) {
                  out.write("\n            <td style=\"border-bottom:1px #305086 solid;border-right:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n            <td style=\"border-bottom:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n\n            ");
                } else {
                  out.write("\n            <td style=\"border-bottom:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n            ");
                }
                out.write("\n                    <td  style=\"border-right:1px #305086 solid;\" width=\"1\" height=\"8\"><img src=\"/imagesspacer.gif\" width=\"8\" height=\"1\" border=\"0\"></td>\n                  </tr>\n\n\n         <tr bgcolor=\"#f8fbff\">\n  <td style=\"border-left:1px #305086 solid;\"   class=\"celltd1\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"8\" border=\"0\"></td>\n  <td ><img src=\"/imagesspacer.gif\" width=\"1\" height=\"8\" border=\"0\"></td>\n    ");
                if (partiallyReceived) {
                  out.write("\n    <td colspan=\"2\">&nbsp;</td>\n    <td class=\"fontBlack\">&nbsp;</td>\n\t");
                } else {
                  out.write("\n\n\t<td colspan=\"2\">&nbsp;</td>\n\t");
                }
                out.write("\n    <td height=\"20\" style=\"font-size:10px;\">");
                out.print(bnd.getString("sdp.purchase.addNew.item.subTotal"));
                out.write(' ');
                out.write('(');
                out.print(defCurrency);
                out.write(")</td>\n    <td align=\"right\" style=\"font-size:10px;\">");
                out.print((String) poDetails.get("SubTotal"));
                out.write("</td>\n\n\n    <td style=\"border-right:1px #305086 solid;\"  height=\"20\" width=\"8\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"8\" border=\"0\"></td>\n    </tr>\n  <tr bgcolor=\"#f8fbff\">\n   <td   class=\"celltd1\" style=\"border-left:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n   <td ><img src=\"/imagesspacer.gif\" width=\"1\" height=\"8\" border=\"0\"></td>\n   ");
                if (partiallyReceived) {
                  out.write("\n    <td colspan=\"2\">&nbsp;</td>\n  <td class=\"fontBlack\">&nbsp;</td>\n\t");
                } else {
                  out.write("\n\t<td colspan=\"2\"></td>\n\t");
                }
                out.write("\n    <td  height=\"20\"  nowrap style=\"font-size:10px;\">");
                out.print(bnd.getString("sdp.purchase.addNew.Pview.ship"));
                out.write(' ');
                out.write('(');
                out.print(defCurrency);
                out.write(")</td>\n    <td align=\"right\"  style=\"font-size:10px;\">");
                out.print((String) poDetails.get("Shipping"));
                out.write("</td>\n\n\n    <td   height=\"20\" width=\"8\" style=\"border-right:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n    </tr>\n  <tr bgcolor=\"#f8fbff\">\n   <td style=\"border-left:1px #305086 solid;\"   class=\"celltd1\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n   <td ><img src=\"/imagesspacer.gif\" width=\"1\" height=\"8\" border=\"0\"></td>\n  ");
                if (partiallyReceived) {
                  out.write("\n    <td colspan=\"2\">&nbsp;</td>\n  <td class=\"fontBlack\">&nbsp;</td>\n\t");
                } else {
                  out.write("\n\t<td colspan=\"2\"></td>\n\t");
                }
                out.write("\n    <td  height=\"20\"  style=\"font-size:10px;\">");
                out.print(bnd.getString("sdp.purchase.addNew.Pview.salesTax"));
                out.write(' ');
                out.write('(');
                out.print(defCurrency);
                out.write(")</td>\n    <td align=\"right\"  style=\"font-size:10px;\">");
                out.print((String) poDetails.get("SalesTax"));
                out.write("</td>\n\n\n    <td style=\"border-right:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n    </tr>\n\n  <tr bgcolor=\"#f8fbff\">\n   <td   class=\"celltd1\" style=\"border-left:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n   <td ><img src=\"/imagesspacer.gif\" width=\"1\" height=\"8\" border=\"0\"></td>\n   ");
                if (partiallyReceived) {
                  out.write("\n    <td colspan=\"2\">&nbsp;</td>\n  <td class=\"fontBlack\">&nbsp;</td>\n\t");
                } else {
                  out.write("\n\t<td colspan=\"2\"></td>\n\t");
                }
                out.write("\n    <td  height=\"20\" nowrap style=\"font-size:10px;\"> ");
                out.print(bnd.getString("sdp.purchase.addNew.Pview.priceAdj"));
                out.write(' ');
                out.write('(');
                out.print(defCurrency);
                out.write(")</td>\n    <td align=\"right\"  style=\"font-size:10px;\">");
                out.print((String) poDetails.get("PriceAduj"));
                out.write("</td>\n\n\n    <td style=\"border-right:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n    </tr>\n\n    <tr bgcolor=\"#f8fbff\">\n     <td   class=\"celltd1\" style=\"border-left:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n     <td ><img src=\"/imagesspacer.gif\" width=\"1\" height=\"8\" border=\"0\"></td>\n      ");
                if (partiallyReceived) {
                  out.write("\n    <td colspan=\"2\">&nbsp;</td>\n  <td class=\"fontBlack\">&nbsp;</td>\n\t");
                } else {
                  out.write("\n\t<td colspan=\"2\"></td>\n\t");
                }
                out.write("\n    <td  height=\"20\" style=\"border-top:1px #305086 solid;font-size:10px;\">");
                out.print(bnd.getString("sdp.purchase.addNew.Pview.total"));
                out.write(' ');
                out.write('(');
                out.print(defCurrency);
                out.write(")</td>\n    <td align=\"right\" style=\"border-top:1px #305086 solid;font-size:10px;\">");
                out.print((String) poDetails.get("Total"));
                out.write("</td>\n\n    <td style=\"border-right:1px #305086 solid;\" ><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n    </tr>\n\n    \t<tr>\n            <td style=\"border-left:1px #305086 solid;\" width=\"1\" class=\"celltd1\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n            <td style=\"border-bottom:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n \t\t\t<td style=\"border-bottom:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n            <td style=\"border-bottom:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n            <td style=\"border-bottom:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n\t\t\t <td style=\"border-bottom:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n\t\t\t \t");
                if (partiallyReceived) {
                  out.write("\n\t<td style=\"border-bottom:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n    ");
                }
                out.write("\n            <td  style=\"border-right:1px #305086 solid;\" width=\"1\" height=\"8\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n          </tr>\n\t\t\t");
              }
              out.write("\n\n\n         <!-- included file end -->\n\n          </td>\n          </tr>\n\t\t  <tr>\n             <td   class=\"celltd1\" style=\"border-left:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n            <td valign=\"top\" colspan=\"5\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n\n    <td width=\"47%\" valign=\"top\">\n    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n      <tr>\n        <td><font style=\"font-size:10px;font-family:Verdana;\">");
              out.print(bnd.getString("sdp.purchase.addNew.Pview.owner"));
              out.write("</font></td>\n        <td width=\"3\"><font style=\"font-size:12px\"></font></td>\n        <td><font style=\"font-size:10px; font-weight:bold;font-family:Verdana;\">: ");
              out.print(escapeHtml((String) poDetails.get("Owner")));
              out.write("</font></td>\n      </tr>\n      <tr>\n        <td width=\"90\"><font style=\"font-size:10px;font-family:Verdana;\">");
              out.print(bnd.getString("sdp.purchase.addNew.Pview.CDate"));
              out.write("</font></td>\n\n        <td><font style=\"font-size:12px\"></font></td>\n        <td><font style=\"font-size:10px; font-weight:bold;;font-family:Verdana;\">: ");
              out.print(escapeHtml((String) poDetails.get("CreatedDate")));
              out.write("</font></td>\n      </tr>\n    </table></td>\n    <td width=\"53%\" valign=\"top\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n  <tr>\n    <td><font style=\"font-size:10px;;font-family:Verdana; \">");
              out.print(bnd.getString("sdp.purchase.printview.status"));
              out.write("</font></td>\n\n            ");
              // Closed and other non-null statuses are shown only when no PrintView request
              // attribute exists, through logic:notPresent. A missing status shows the
              // pending-approval label, even in print view.
              if (postat != null && postat.equals("Closed")) {
                out.write("\n\t\t\t\t\t\t\t\t");
                //  logic:notPresent
                NotPresentTag _jspx_th_logic_notPresent_2 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
                _jspx_th_logic_notPresent_2.setPageContext(_jspx_page_context);
                _jspx_th_logic_notPresent_2.setParent(_jspx_th_html_form_1);
                _jspx_th_logic_notPresent_2.setName("PrintView");
                _jspx_th_logic_notPresent_2.setScope("request");
                int _jspx_eval_logic_notPresent_2 = _jspx_th_logic_notPresent_2.doStartTag();
                if (_jspx_eval_logic_notPresent_2 != Tag.SKIP_BODY) {
                  int evalDoAfterBody1;
                  do {
                    out.write("\n                    <td><font style=\"font-size:10px; font-weight:bold;;font-family:Verdana;\">: ");
                    out.print(escapeHtml((String) poDetails.get("POStatus")));
                    out.write("</font></td>\n\t\t\t\t\t\t\t\t");
                    evalDoAfterBody1 = _jspx_th_logic_notPresent_2.doAfterBody();
                  } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
                }
                if (_jspx_th_logic_notPresent_2.doEndTag() == Tag.SKIP_PAGE)
                  return;
                _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_2);
                out.write("\n\n                ");
              } else if (postat == null) {
                out.write("\n                <td><font style=\"font-size:10px; font-weight:bold;;font-family:Verdana;\">: ");
                out.print(bnd.getString("sdp.purchase.status.pendingapproval"));
                out.write("</font></td>\n\n                ");
              } else {
                out.write("\n    \t\t\t\t\t\t\t");
                //  logic:notPresent
                NotPresentTag _jspx_th_logic_notPresent_3 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
                _jspx_th_logic_notPresent_3.setPageContext(_jspx_page_context);
                _jspx_th_logic_notPresent_3.setParent(_jspx_th_html_form_1);
                _jspx_th_logic_notPresent_3.setName("PrintView");
                _jspx_th_logic_notPresent_3.setScope("request");
                int _jspx_eval_logic_notPresent_3 = _jspx_th_logic_notPresent_3.doStartTag();
                if (_jspx_eval_logic_notPresent_3 != Tag.SKIP_BODY) {
                  int evalDoAfterBody1;
                  do {
                    out.write("\n    \t\t\t\t\t\t\t<td><font style=\"font-size:10px; font-weight:bold;;font-family:Verdana;\">: ");
                    out.print(escapeHtml((String) poDetails.get("POStatus")));
                    out.write("</font></td> ");
                    out.write("\n\t\t\t\t\t\t\t\t");
                    evalDoAfterBody1 = _jspx_th_logic_notPresent_3.doAfterBody();
                  } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
                }
                if (_jspx_th_logic_notPresent_3.doEndTag() == Tag.SKIP_PAGE)
                  return;
                _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_3);
                out.write("\n\n                ");
              }
              out.write("\n  </tr>\n  <tr>\n    <td width=\"120\" valign=\"top\"><font style=\"font-size:10px;font-family:Verdana;\">");
              out.print(bnd.getString("sdp.purchase.addNew.Pview.signAuth"));
              out.write("</font></td>\n    <td valign=\"top\"><font style=\"font-size:10px;font-weight:bold;;font-family:Verdana;\">: ");
              out.print(escapeHtml((String) poDetails.get("signingAuthority")));
              out.write("</font></td>\n    <td height=\"70\"><font style=\"font-size:10px\"></font></td>\n\n  </tr>\n</table></td>\n\n    </tr>\n\n      <td style=\"border-right:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n\n</table>\n</td>\n\t");
              if (partiallyReceived) {
                out.write("\n    <td ><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n  ");
              }
              out.write("\n    <td style=\"border-right:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n          </tr>\n          <tr>\n            <td ><img src=\"/images/po_border_bl.gif\" width=\"8\" height=\"8\" border=\"0\"></td>\n            <td style=\"border-bottom:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n            <td style=\"border-bottom:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n            <td style=\"border-bottom:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n            <td style=\"border-bottom:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n\t\t\t <td style=\"border-bottom:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n\t\t\t \t");
              if (partiallyReceived) {
                out.write("\n<td style=\"border-bottom:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n    ");
              }
              out.write("\n\n            <td width=\"1\" height=\"8\"><img src=\"/images/po_border_br.gif\" width=\"8\" height=\"8\" border=\"0\"></td>\n          </tr>\n        </table></td>\n      </tr>\n      <tr>\n\n        <td><span style=\"font-size:10px; font-weight:bold;;font-family:Verdana;\">");
              out.print(bnd.getString("sdp.purchase.addNew.Pview.remark"));
              out.write("</span><br><span style=\"font-size:10px;;font-family:Verdana;\">");
              // Comments and terms are escaped first, and only then are newlines turned into <br>.
              // The inserted breaks are kept as markup, while any stored markup prints as text.
              out.print(stringUtil.replaceSomeString(escapeHtml((String) poDetails.get("Comments")), "\n", "<br>"));
              out.write("</span><br><br>\n\t\t<span style=\"font-size:10px; font-weight:bold;;font-family:Verdana;\">");
              out.print(bnd.getString("sdp.purchase.addNew.Pview.terms"));
              out.write(" :</span><br><span style=\"font-size:10px;;font-family:Verdana;\">");
              out.print(stringUtil.replaceSomeString(escapeHtml((String) poDetails.get("terms")), "\n", "<br>"));
              out.write("</span></td>\n      </tr>\n      <tr>\n        <td>&nbsp;</td>\n      </tr>\n    </table></td>\n\n\n    <td style=\"border-right:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n  </tr>\n  <tr>\n    <td width=\"8\" height=\"8\"><img src=\"/images/po_border_bl.gif\" width=\"8\" height=\"8\" border=\"0\"></td>\n    <td style=\"border-bottom:1px #305086 solid;\"><img src=\"/imagesspacer.gif\" width=\"1\" height=\"1\" border=\"0\"></td>\n    <td width=\"8\" height=\"8\"><img src=\"/images/po_border_br.gif\" width=\"8\" height=\"8\" border=\"0\"></td>\n\n  </tr>\n</table></td>\n                    </tr>\n                    <tR>\n                    <td>\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n                    <tr>\n                    &nbsp;\n                    </tr>\n                    <tr><td align=\"center\">\n                    ");

              //  logic:notPresent
              NotPresentTag _jspx_th_logic_notPresent_4 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
              // The submit and cancel buttons appear only when no poID request attribute exists,
              // the same condition as the step tabs. The cancel button calls beforePOCancel on
              // click, and a false return stops the form from submitting.
              _jspx_th_logic_notPresent_4.setPageContext(_jspx_page_context);
              _jspx_th_logic_notPresent_4.setParent(_jspx_th_html_form_1);
              _jspx_th_logic_notPresent_4.setName("poID");
              _jspx_th_logic_notPresent_4.setScope("request");
              int _jspx_eval_logic_notPresent_4 = _jspx_th_logic_notPresent_4.doStartTag();
              if (_jspx_eval_logic_notPresent_4 != Tag.SKIP_BODY) {
                int evalDoAfterBody1;
                do {
                  out.write("\n                            ");
                  //  html:submit
                  SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_styleClass_property.get(SubmitTag.class);
                  _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
                  _jspx_th_html_submit_0.setParent(_jspx_th_logic_notPresent_4);
                  _jspx_th_html_submit_0.setProperty("addPurchaseOrder");
                  _jspx_th_html_submit_0.setStyleClass("formstyleButtonAct");
                  int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
                  if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
                    // SubmitTag can buffer its body. Unless doStartTag returns EVAL_BODY_INCLUDE,
                    // out switches to a pushed BodyContent, so the label written next becomes the
                    // button's caption. popBody must follow to restore the page writer; without
                    // it, all later output would go into the button body.
                    if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
                      _jspx_th_html_submit_0.doInitBody();
                    }
                    int evalDoAfterBody2;
                    do {
                      out.print(bnd.getString("sdp.purchase.addNew.Pview.submit"));
                      out.write(' ');
                      evalDoAfterBody2 = _jspx_th_html_submit_0.doAfterBody();
                    } while (evalDoAfterBody2 == BodyTag.EVAL_BODY_AGAIN);
                    if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE)
                      out = _jspx_page_context.popBody();
                  }
                  if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE)
                    return;
                  _jspx_tagPool_html_submit_styleClass_property.reuse(_jspx_th_html_submit_0);

                  out.write("\n\t\t\t\t\t\t\t");
                  //  html:submit
                  SubmitTag _jspx_th_html_submit_1 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(SubmitTag.class);
                  _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
                  _jspx_th_html_submit_1.setParent(_jspx_th_logic_notPresent_4);
                  _jspx_th_html_submit_1.setProperty("cancel");
                  _jspx_th_html_submit_1.setStyleClass("formstyleButton");
                  _jspx_th_html_submit_1.setTitleKey("sdp.common.cancel");
                  _jspx_th_html_submit_1.setOnclick("javascript:return beforePOCancel()");
                  int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
                  if (_jspx_eval_html_submit_1 != Tag.SKIP_BODY) {
                    // Same body handling as the submit button. The cancel caption is buffered, and
                    // out is restored with popBody before the next tag runs.
                    if (_jspx_eval_html_submit_1 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_html_submit_1.setBodyContent((BodyContent) out);
                      _jspx_th_html_submit_1.doInitBody();
                    }
                    int evalDoAfterBody2;
                    do {
                      out.print(bnd.getString("sdp.common.cancel"));
                      evalDoAfterBody2 = _jspx_th_html_submit_1.doAfterBody();
                    } while (evalDoAfterBody2 == BodyTag.EVAL_BODY_AGAIN);
                    if (_jspx_eval_html_submit_1 != Tag.EVAL_BODY_INCLUDE)
                      out = _jspx_page_context.popBody();
                  }
                  if (_jspx_th_html_submit_1.doEndTag() == Tag.SKIP_PAGE)
                    return;
                  _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_submit_1);

                  out.write("\n\t\t\t\t\t\t\t");
                  evalDoAfterBody1 = _jspx_th_logic_notPresent_4.doAfterBody();
                } while (evalDoAfterBody1 == BodyTag.EVAL_BODY_AGAIN);
              }
              if (_jspx_th_logic_notPresent_4.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_4);

              out.write("\n                    </td></tr>\n                    <tr>\n                    &nbsp;\n                    </tr>\n                    </table>\n                    </td>\n                    </tr>\n\n\t\t\t\t\t");
              evalDoAfterBody = _jspx_th_html_form_1.doAfterBody();
            } while (evalDoAfterBody == BodyTag.EVAL_BODY_AGAIN);
          }
          if (_jspx_th_html_form_1.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_form_method_action.reuse(_jspx_th_html_form_1);

          // Closes the purchase-order markup. The cell and row closed at 1525 belong to the outer
          // table opened before the module branch.
          out.write("\n</body>\n</html>\n</table>\n</td>\n");
          out.write('\n');
          out.write('\t');
        }
        out.write("\n\t</tr>\n\n\t");
        // Second back link, shown under the same ShowBack condition as the first, so a long
        // printout has navigation at both ends.
        if (ShowBack) {		//No I18N
          out.write("\n  \t<tr>\n");
          out.write("\t\t<td class=\"fontBlack\"><a class=\"fontBlueBold12\" style=\"text-decoration:underline;\" href=\"javascript:history.go(-1)\">&laquo; ");
          out.print(bnd.getString("sdp.common.back"));
          out.write("</a></td>\n");
          out.write("\t</tr>\n");
          out.write("\t");
        }
        out.write("\n");
        out.write("\t</table>\n");
        out.write("  </td>\n");
        out.write("  </tr>\n");
        out.write("  \n");
        out.write("</table>\n");
      }
      // The closing body and html tags are written on every path that reaches this point,
      // including the Calendar case that skipped the table.
      out.write("\n\n</body>\n</html>\n\n");
    } catch (Throwable t) {
      // SkipPageException only signals a deliberate stop, so it is ignored. Any other Throwable
      // first clears unflushed output, so partial print-view markup is discarded where the buffer
      // allows. It is then passed to handlePageException, the page context's error handling.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releasing the page context in finally returns it to the factory on every path, including
      // the early returns after SKIP_PAGE and the error path.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  // Escapes HTML special characters so request values can be echoed into the page safely.
  private static String escapeHtml(String value) {
    // Null passes through as null. A caller that prints the result with JspWriter.print then gets
    // the text 'null'.
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // Only the five characters that can end text or an attribute value are replaced, and every
      // other character, non-ASCII included, is copied unchanged. Working one character at a time
      // means an & produced by a replacement is never escaped again. For example, a<b & "c"
      // becomes a&lt;b &amp; &quot;c&quot;.
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  // Writes a value as the content of a quoted JavaScript string literal, using \\uXXXX for non-alphanumerics.
  private static String escapeJs(String value) {
    // Null passes through as null, which JspWriter.print writes as 'null' inside the script
    // argument.
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // Only ASCII letters and digits pass through unchanged. Every other character, including
      // spaces, quotes, backslashes, angle brackets and non-ASCII letters, becomes a backslash,
      // the letter u and four lowercase hex digits. For example, the space in 'Box 1' becomes
      // backslash u0020, and an apostrophe becomes backslash u0027.
      if (c < 128 && Character.isLetterOrDigit(c)) {
        sb.append(c);
      } else {
        // Each UTF-16 unit is escaped on its own and always fits in four hex digits. A character
        // outside the basic plane therefore becomes two escapes, one per surrogate, which
        // JavaScript joins back into one character.
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  /**
   * Prints the label for key sdp.contract.printView.conDetails through bean:message, with no
   * parent tag. It returns true only when doEndTag returns SKIP_PAGE; in that case the handler is
   * not put back in the pool, and the caller must stop writing.
   */
  private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.contract.printView.conDetails");
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Prints the label for sdp.contract.printView.conName, inside the same commented-out contract
   * block as the helper above. It returns true only on SKIP_PAGE, and the handler goes back to the
   * pool only on the normal path.
   */
  private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent(null);
    _jspx_th_bean_message_1.setKey("sdp.contract.printView.conName");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Prints the label for sdp.contract.printView.status in the commented-out contract block. The
   * return value follows the same rule as the other label helpers: true means stop the page.
   */
  private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent(null);
    _jspx_th_bean_message_2.setKey("sdp.contract.printView.status");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Prints the serial-number header for the print-view item table when partiallyReceived is set.
   * The enclosing form handler arrives as a JspTag and becomes the message tag's parent.
   */
  private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    // The cast to Tag is needed because setParent takes a classic Tag. It holds here because the
    // handler passed in is the Struts FormTag.
    _jspx_th_bean_message_3.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_3.setKey("sdp.purchase.view.items.serialno");
    int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Prints the item-name header for the print-view table when partiallyReceived is set, the 36%
   * column. It returns true only when doEndTag returns SKIP_PAGE.
   */
  private boolean _jspx_meth_bean_message_4(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_4.setKey("sdp.purchase.addNew.itemLI.itemName");
    int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }

  /**
   * Prints the serial-number header for the print-view table when nothing has been partially
   * received, the 3% column. The key is the same as in _jspx_meth_bean_message_3.
   */
  private boolean _jspx_meth_bean_message_5(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_5.setKey("sdp.purchase.view.items.serialno");
    int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Prints the item-name header for the print-view table without partial receipt, the 40% column.
   * The key is the same as in _jspx_meth_bean_message_4.
   */
  private boolean _jspx_meth_bean_message_6(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_6.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_6.setKey("sdp.purchase.addNew.itemLI.itemName");
    int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
    return false;
  }

  /**
   * Prints the price header for the print-view table. The caller appends the currency in brackets
   * after the label.
   */
  private boolean _jspx_meth_bean_message_7(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_7.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_7.setKey("sdp.purchase.addNew.itemLI.price");
    int _jspx_eval_bean_message_7 = _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * Prints the quantity header for the print-view table. It is used whether or not items were
   * partially received.
   */
  private boolean _jspx_meth_bean_message_8(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_8.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_8.setKey("sdp.purchase.addNew.itemLI.quantity");
    int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
    return false;
  }

  /**
   * Prints the received-quantity header for the print-view table. The caller writes it only when
   * partiallyReceived is set, which matches the extra cell in each item row.
   */
  private boolean _jspx_meth_bean_message_9(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_9.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_9.setKey("sdp.purchase.addNew.itemLI.quantityReceived");
    int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
    return false;
  }

  /**
   * Prints the extended-amount header for the print-view table. The caller follows it with the
   * currency in brackets.
   */
  private boolean _jspx_meth_bean_message_10(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_10.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_10.setKey("sdp.purchase.addNew.itemLI.extended");
    int _jspx_eval_bean_message_10 = _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
    return false;
  }

  /**
   * Prints the serial-number header for the on-screen item table when partiallyReceived is set. It
   * mirrors _jspx_meth_bean_message_3 with the shaded header styling.
   */
  private boolean _jspx_meth_bean_message_11(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_11.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_11.setKey("sdp.purchase.view.items.serialno");
    int _jspx_eval_bean_message_11 = _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
    return false;
  }

  /**
   * Prints the item-name header for the on-screen table when partiallyReceived is set, the 36%
   * column.
   */
  private boolean _jspx_meth_bean_message_12(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_12.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_12.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_12.setKey("sdp.purchase.addNew.itemLI.itemName");
    int _jspx_eval_bean_message_12 = _jspx_th_bean_message_12.doStartTag();
    if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
    return false;
  }

  /**
   * Prints the serial-number header for the on-screen table without partial receipt, the 3%
   * column.
   */
  private boolean _jspx_meth_bean_message_13(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_13 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_13.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_13.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_13.setKey("sdp.purchase.view.items.serialno");
    int _jspx_eval_bean_message_13 = _jspx_th_bean_message_13.doStartTag();
    if (_jspx_th_bean_message_13.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
    return false;
  }

  /**
   * Prints the item-name header for the on-screen table without partial receipt, the 40% column.
   */
  private boolean _jspx_meth_bean_message_14(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_14 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_14.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_14.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_14.setKey("sdp.purchase.addNew.itemLI.itemName");
    int _jspx_eval_bean_message_14 = _jspx_th_bean_message_14.doStartTag();
    if (_jspx_th_bean_message_14.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);
    return false;
  }

  /**
   * Prints the price header for the on-screen table. The caller appends the currency label in
   * brackets.
   */
  private boolean _jspx_meth_bean_message_15(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_15 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_15.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_15.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_15.setKey("sdp.purchase.addNew.itemLI.price");
    int _jspx_eval_bean_message_15 = _jspx_th_bean_message_15.doStartTag();
    if (_jspx_th_bean_message_15.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_15);
    return false;
  }

  /**
   * Prints the quantity header for the on-screen table, used whether or not items were partially
   * received.
   */
  private boolean _jspx_meth_bean_message_16(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_16 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_16.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_16.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_16.setKey("sdp.purchase.addNew.itemLI.quantity");
    int _jspx_eval_bean_message_16 = _jspx_th_bean_message_16.doStartTag();
    if (_jspx_th_bean_message_16.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_16);
    return false;
  }

  /**
   * Prints the received-quantity header for the on-screen table. It is written only when
   * partiallyReceived is set, matching the extra cell in each item row.
   */
  private boolean _jspx_meth_bean_message_17(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_17 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_17.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_17.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_17.setKey("sdp.purchase.addNew.itemLI.quantityReceived");
    int _jspx_eval_bean_message_17 = _jspx_th_bean_message_17.doStartTag();
    if (_jspx_th_bean_message_17.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_17);
    return false;
  }

  /**
   * Prints the extended-amount header for the on-screen table. As with every label helper, a true
   * return tells _jspService to stop, and the handler is reused only on the normal path.
   */
  private boolean _jspx_meth_bean_message_18(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_18 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_18.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_18.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_18.setKey("sdp.purchase.addNew.itemLI.extended");
    int _jspx_eval_bean_message_18 = _jspx_th_bean_message_18.doStartTag();
    if (_jspx_th_bean_message_18.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_18);
    return false;
  }
}
