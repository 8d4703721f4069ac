/*
 * Renders a complete HTML error page for portal problems. The head writes either a charset or a
 * compatibility meta tag, depending on the fromPage attribute. It picks theme stylesheets, using a
 * portal-specific theme for a requester who has a portal id, and embeds a JSON object and a
 * portal-enabled flag as script variables. It chooses a Chinese stylesheet for "zh" locales and
 * starts the script loader, appending the build number as a query string to the asset URLs. In the
 * body, the "errorPage" request attribute selects one of three localized messages, and any other
 * value leaves only the warning icon. The static block records the two fragments whose paths
 * getDependants reports.
 */
package org.apache.jsp.common;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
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
import org.json.JSONObject;

public final class ErrorPage_jsp extends HttpJspBase implements JspSourceDependent
{
  private static Vector _jspx_dependants;
  
  public java.util.Map<String, Long> getDependants() {
    // Each of the two fragment paths added in the static block becomes a key mapped to -1L.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }
  

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;
    try
    {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // The page requires a session, so the session read below comes from the page context and is
      // then used for the userType lookup.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      

      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      
      



      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // Any non-null fromPage attribute selects the charset meta tag, and an absent attribute
      // selects the X-UA-Compatible tag.
      if (request.getAttribute("fromPage") != null) {
        out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
      } else {
        out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      }
      out.write(10);
      out.write("\n\n\n\n\n\n\n");
      SDResourceBundle bnd = new SDResourceBundle(request);
      out.write(10);
      // The build number is appended to each stylesheet and script URL as a query string, so a new
      // build number gives new URLs.
      String buildNum = SDDataManager.getInstance().getBuildNumber();
      SDAuthorizationUtil.getInstance();
      out.write(10);
      String sdUserType = (String)session.getAttribute("userType");
      
      String defaultThemeLink = "/style/default-theme.css";
      String scpimagesLink = "/style/scpimages.css";
      Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
      JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
      // Only a "Requester" user with a non-null portal id switches themes. With portal id 3, the
      // theme becomes /custom/style/themes_3.css and the grey image sheet is used.
      if (("Requester".equals(sdUserType)) && (sessionPortalID != null)) {
        defaultThemeLink = "/custom/style/themes_" + sessionPortalID + ".css";
        scpimagesLink = "/style/scpgreyimages.css";
      }
      ServiceDeskUtil.getInstance().getDidNumber();
      out.write("\n<script>var scp_obj = ");
      // JspWriter prints the object through its string form, and a null object prints as the bare
      // word null inside the script.
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
      boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
      Locale loc = ResourcesUtil.getInstance().getLocale(request);
      String cssLink = "/style/style.css";
      // The language is trimmed and compared case-insensitively, so a zh_CN locale selects
      // style_zh.css and a null locale keeps the default.
      if ((loc != null) && (loc.getLanguage().trim().equalsIgnoreCase("zh")))
        cssLink = "/style/style_zh.css";
      request.setAttribute("CSS_SET", "true");
      out.write("\n<script>var isPortalEnabled = '");
      // The boolean is printed inside quotes, so the script variable holds the string 'true' or
      // 'false' rather than a boolean.
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // Because var declarations are hoisted, testing htmlArea, isFusion and include_config does
      // not throw when no earlier script defined them. Each falls back to false or an empty object
      // before the includeSDPScripts call.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      // The locale goes out in its string form, such as en_US, and an empty string is passed when
      // no locale was found.
      out.print(loc != null ? loc.toString() : "");
      out.write("');\n</script>\n");
      out.write(10);
      out.write(10);
      out.write(10);
      out.write("\n\n\n\n<link type=\"text/css\" rel=\"stylesheet\" href=\"../style/style.css\">\n\t<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n    ");
      String errorVal = (String)request.getAttribute("errorPage");
      out.write("\n</head>\n\n<body style=\"background-color:#eeeeee;\"> \n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n<tr>\n\t<td align=\"center\">\n\t\t<div class=\"portalErTxt\">\n        <img src=\"/images/warning_general.gif\" width=\"40\" height=\"40\" border=\"0\" align=\"absmiddle\" hspace=\"6\" />\n\t\t\t");
      // The three recognized values map to invalidPortal1, invalidPortal2 and invalidPortal3 in
      // that order. A null or unrecognized value writes no message span.
      if ("enablePortal".equals(errorVal)) {
        out.write("\n\t\t\t\t<span class=\"portalerrtxt\">");
        out.print(bnd.getString("sdp.webportal.invalidPortal1"));
        out.write("</span>\n\t\t\t");
      } else if ("errorPage".equals(errorVal)) {
        out.write("\n\t\t\t\t<span class=\"portalerrtxt\">");
        out.print(bnd.getString("sdp.webportal.invalidPortal2"));
        out.write("</span>\n\t\t\t");
      } else if ("configureDepts".equals(errorVal)) {
        out.write("\n\t\t\t\t<span class=\"portalerrtxt\">");
        out.print(bnd.getString("sdp.webportal.invalidPortal3"));
        out.write("</span>\n\t\t\t");
      }
      out.write("\n\t\t</div>\n\t</td>\n</tr> \n</table>\n</body>\n</html>\n\n\n\n\n");


    }
    catch (Throwable t)
    {

      // Other throwables clear any buffered output before the page context handles them, so a
      // partly written page is not sent along with the error handling.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if ((out != null) && (out.getBufferSize() != 0))
          out.clearBuffer();
        if (_jspx_page_context != null) { _jspx_page_context.handlePageException(t);
        }
      }
    } finally { if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
  
  static
  {
    // These paths are the included fragments that getDependants reports, each mapped to -1L.
    _jspx_dependants = new Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
  }
}
