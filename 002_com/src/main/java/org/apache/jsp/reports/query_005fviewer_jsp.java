/*
 * Renders a popup HTML page that shows a report's stored query text, read-only, with a button that
 * sends the opening window to the query editor and then closes the popup. The head section writes
 * the product-name title, a base stylesheet at most once per request, an asset stylesheet for
 * certain tabs, a script set that depends on the session user type, and a theme skin for logged-in
 * users. The report title comes from a pooled Struts write tag, and the query text comes from the
 * session. The tag pool is created in _jspInit, borrowed in _jspx_meth_bean_write_0 on each
 * request, and released in _jspDestroy.
 */
package org.apache.jsp.reports;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.util.ResponseUtils;

/**
 * JSP page servlet whose only per-instance state is the tag handler pool shared by every request
 * served by this instance.
 */
public final class query_005fviewer_jsp extends HttpJspBase implements JspSourceDependent { private static Vector _jspx_dependants = new Vector(2); private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;

  static {
    // Included fragment paths, reported through getDependants.
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Each dependency path maps to -1L; a duplicate path keeps its first entry, and a null vector
    // yields null instead of a map.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * The pool must exist before the first request, because _jspx_meth_bean_write_0 draws its
   * handler from it.
   */
  public void _jspInit() {
    this._jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    this._jspx_tagPool_bean_write_property_name_nobody.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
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
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL is given; the page needs a session and uses an 8192-character
      // auto-flushing buffer.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<html>\n<head>\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n");
      out.write(10);
      out.write(10);
      out.write(10);
      out.write(10);
      out.write(10);
      out.write("\n\n\n\n\n");
      String utype = FDServiceDeskUtil.getInstance().getUserType();
      // Keeps the session userType in step with the current user type: it is written only when it
      // differs, left alone when equal, and removed when the current type is null.
      if (utype != null && !utype.equals((String)session.getAttribute("userType")))
        session.setAttribute("userType", utype);
      if (utype == null) {
        session.removeAttribute("userType");
      }
      String loginname = (String)request.getAttribute("loginName");

      SDResourceBundle resourceBundle = new SDResourceBundle(request);
      String buildNum = SDDataManager.getInstance().getBuildNumber();
      ServiceDeskUtil.getSDAuthorizationUtil();
      Locale loc = ResourcesUtil.getInstance().getLocale(request);
      // The CSS_SET request attribute makes sure the favicon and base stylesheet links appear only
      // once, even if other pages sharing this request run the same block; it is set once the
      // links are written.
      if (request.getAttribute("CSS_SET") == null) {
        String cssLink = "/style/style.css";
        // For example, a locale whose language is zh selects style_zh.css, while any other
        // language or a null locale keeps style.css.
        if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
          cssLink = "/style/style_zh.css";
        }
        out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
        out.print(cssLink);
        out.write(63);
        out.print(buildNum);
        out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
        out.print(buildNum);
        out.write("\"-->\n\t");

        request.setAttribute("CSS_SET", "true");
      }

      String tabNameForCss = (String)request.getAttribute("tabName");
      ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
      // The tab name is compared with labels from the request's resource bundle, so the match
      // works in the user's language; ResourceBundle.getString throws MissingResourceException if
      // a key is absent.
      if (tabNameForCss != null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")))) {

        out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
      }

      out.write(10);

      // request.getSession() is the same session whose userType was synced above. When userType is
      // present, the full script set is written, with the context path, build number and locale as
      // arguments; otherwise only common.js and validation.js are included.
      if (request.getSession().getAttribute("userType") != null) {

        out.write("\n<script type=\"text/javascript\" src=\"");
        out.print(request.getContextPath());
        out.write("/scripts/IncludeSDPScripts.js?");
        out.print(buildNum);
        out.write("\"></script>\n<script>includeSDPScripts('");
        out.print(request.getContextPath());
        out.write("', true, '");
        out.print(buildNum);
        out.write("','");
        out.print(loc.toString());
        out.write("');</script>\n<script>includeScripts('");
        out.print(request.getContextPath());
        out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");

      }
      else {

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

      String themeName = (String)request.getAttribute("ThemeName");

      System.out.println("--------99-----------" + themeName);
      String hrefValue = "/style/blueskin.css";
      String themeNames = "Blue";
      // The theme link is written only when a userID is in the session, and that value must be a
      // Long. A theme name other than Green, Blue or Gray keeps the default blueskin.css; for
      // example, "Gray" selects grayskin.css.
      if (session.getAttribute("userID") != null) {
        Long userIdForTheme = (Long)session.getAttribute("userID");

        themeNames = FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
        if (themeNames.equals("Green")) {

          hrefValue = "/style/greenskin.css";
        }
        else if (themeNames.equals("Blue")) {

          hrefValue = "/style/blueskin.css";
        }
        else if (themeNames.equals("Gray")) {

          hrefValue = "/style/grayskin.css";
        }
        out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
        out.print(hrefValue);
        out.write("\" id=\"themecss\">\n");
      }

      out.write(10);
      out.write(10);
      // The script depends on the page being opened as a popup, since it redirects self.opener to
      // the new_qreport module before it closes itself.
      out.write("\n<script type=\"text/javascript\">\n\tfunction openwithQueryEditor()\n\t{\n\t\tself.opener.location=\"/CustomReportHandler.do?module=new_qreport&reportType='QTabular Reports'\";\n\t\tself.close();\n\t}\n</script>\n</head>\n<body>\n<table>\n<tbody><tr>\n<td class=\"listViewTableHeader tableHead\" align=\"left\" valign=\"middle\">Query For The Report -&nbsp;");
      // A true result means the tag asked to skip the rest of the page, so rendering stops here;
      // the finally block still releases the page context.
      if (_jspx_meth_bean_write_0(_jspx_page_context))
        return;
      out.write("</td></tr>\n<tr>\n<td align=\"left\" valign=\"top\"> <table border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n<tbody><tr>\n<td align=\"left\" valign=\"top\">\n<form name=\"CustomReportHandlerForm\" method=\"post\" action=\"/CustomReportHandler.do\">\n<input name=\"module\" value=\"run_query_editer_query\" type=\"hidden\">\n\n<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\">\n\n<tbody>\n<tr> \n<td class=\"fontBlack\" colspan=\"3\" align=\"left\" valign=\"top\">&nbsp;\n</tr>\n<tr class=\"roweven\" align=\"left\" valign=\"top\"> \n<td class=\"fontBlack\" nowrap=\"nowrap\" width=\"100%\"> <textarea name=\"query\" style=\"width: 100%;\" class=\"formStyleTextarea\" rows=\"12\" readonly>");
      // Double quotes become single quotes before ResponseUtils.filter escapes HTML-sensitive
      // characters such as < and &, so a query like name = "x" is shown as name = 'x'. A missing
      // report_query attribute leaves the textarea empty.
      out.print((session.getAttribute("report_query") == null) ? "" : ResponseUtils.filter(session.getAttribute("report_query").toString().replaceAll("\"", "'")));
      out.write("</textarea> \n</td>\n</tr>\n<tr> \n<td colspan=\"3\" class=\"roweven\" nowrap=\"nowrap\"> <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n<tbody>\n<tr> \n<td>&nbsp;</td>\n<td align=\"center\" width=\"710\">&nbsp;\n</td>\n\n\n<td align=\"right\">&nbsp; \n</td>\n</tr>\n</tbody>\n</table></td>\n</tr>\n<tr>\n<td align=\"center\">&nbsp;<input type=\"button\" name=\"openwithqd\" class=\"formStylebutton\" style=\"height: 18px;\" value=\"Open With Query Editor\" onclick=\"javascript:openwithQueryEditor()\"></td>\n</tr>\n\n</tbody>\n</table>\n\n</form>\t\n</td>\n</tr>\n</tbody></table></td>\n</tr>\n\n</tbody>\n</table>\n</body>\n</html>\n");
    } catch (Throwable t) {

      // SkipPageException ends the page quietly. Any other throwable discards the buffered output,
      // so no partial page is sent, and is then handed to handlePageException.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) {
          _jspx_page_context.handlePageException(t);
        }
      }
    } finally {
      // This runs on every exit path, including the early return after the title tag.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the reportTitle property of the CustomReportHandlerForm bean and returns true only when
   * the tag's end asks for the page to be skipped.
   */
  private boolean _jspx_meth_bean_write_0(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    // The handler is borrowed from the pool and must be given its page context and parent before
    // its properties are set.
    WriteTag _jspx_th_bean_write_0 = (WriteTag)this._jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent(null);

    _jspx_th_bean_write_0.setName("CustomReportHandlerForm");

    _jspx_th_bean_write_0.setProperty("reportTitle");
    // The start result is not used because the tag has no body.
    int _jspx_eval_bean_write_0 = _jspx_th_bean_write_0.doStartTag();
    // 5 is Tag.SKIP_PAGE from the JSP tag API.
    if (_jspx_th_bean_write_0.doEndTag() == 5) {
      return true;
    }
    // On the normal path the handler goes back to the pool so later requests can reuse it.
    this._jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
    return false;
  }
}
