/*
 * Renders a layout editor for list views. A tab row offers four views with Requests active, and a
 * hidden viewName input starts at "RequestsView". Two empty lists are headed as available and
 * selected fields, followed by a save button and a hidden list-item template. The head part, with
 * its meta tag, theme stylesheets, locale stylesheet and script loader, matches the custom
 * settings page. A closing script calls buildListView with the viewName value. Errors other than
 * SkipPageException discard buffered output before the page context handles them, and the context
 * is always released.
 */
package org.apache.jsp.setup;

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

import org.json.JSONObject;

public final class DefaultListView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Both included fragment paths are stored at class load, and getDependants reads them back.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Duplicate paths collapse into one key because the merge keeps the first value, and every key
    // maps to -1L.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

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
      response.setContentType("text/html; charset=UTF-8");
      // Requests a session and an 8192-character autoflushing buffer. No error page URL is set.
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
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
 // The meta tag depends only on whether "fromPage" is present on the request, not on its value.
 if(request.getAttribute("fromPage") != null){ 
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
 }
else{ 
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      out.write('\n');
 // Every asset URL written below carries buildNum as its query string.
 String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
  com.adventnet.servicedesk.utils.SDAuthorizationUtil.getInstance(); 
      out.write('\n');
	   String sdUserType = (String) session.getAttribute("userType");
        String defaultThemeLink = "/style/default-theme.css";
        String scpimagesLink = "/style/scpimages.css";// No I18N
        Long sessionPortalID = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getPortalID(request);
        JSONObject scp_Object = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSCPObject(request);
        // The portal theme replaces the default only for "Requester" users whose request yields a
        // portal ID. For example, ID 12 yields "/custom/style/themes_12.css?" followed by the
        // build number.
        if("Requester".equals(sdUserType)  && sessionPortalID != null){//No I18N
            defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";//No i18N
            scpimagesLink = "/style/scpgreyimages.css";// No I18N
        }
       com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getDidNumber(); 
      out.write("\n<script>var scp_obj = ");
      // Written unquoted, so the JSON object's text becomes a script literal, or "null" when the
      // reference is null.
      out.print( scp_Object );
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( defaultThemeLink );
      out.write("?");
      out.print( buildNum );
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( scpimagesLink );
      out.write("?");
      out.print( buildNum );
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
 boolean isPortalEnabled = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal"); 
    java.util.Locale loc = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
    String cssLink = "/style/style.css";
    // Only a language of "zh", in any case and after trimming, switches to style_zh.css.
    if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
        cssLink = "/style/style_zh.css";
    }
 request.setAttribute("CSS_SET","true"); 
      out.write("\n<script>var isPortalEnabled = '");
      // Quoted output makes isPortalEnabled the string 'true' or 'false' in the browser.
      out.print( isPortalEnabled );
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( cssLink );
      out.write("?");
      out.print( buildNum );
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print( request.getContextPath() );
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print( buildNum );
      // Falsy globals get defaults before includeSDPScripts runs with them, the context path and
      // the locale's text form.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print( request.getContextPath() );
      out.write("', htmlArea, isFusion,include_config, '");
      out.print( loc.toString() );
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // The li ids name the four views. Only RequestsView starts with the PorContActive class,
      // matching the hidden viewName value written just after.
      out.write("\n\n\n\n<div class=\"PorSetDiv\">  \n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\"  >\n        <tr> \n            <td>\n                    <div style=\"margin-left:20px; height:30px;\">\n                    <ul id=\"PorColorCustul\">\n                            <li class=\"PorContActive\" id=\"RequestsView\">");
      out.print(bnd.getString("sdp.header.requests"));
      out.write("</li>\n                            <li class=\"PorContNormal\" id=\"SolutionsListView\">");
      out.print(bnd.getString("sdp.header.solutions"));
      out.write("</li>\n                            <li class=\"PorContNormal\" id=\"RequesterView\">");
      out.print(bnd.getString("sdp.header.requester"));
      out.write("</li>\n                            <li class=\"PorContNormal\" id=\"CustomerView\">");
      out.print(bnd.getString("sdp.header.accounts"));
      // in_cols and v_cols are written empty.
      out.write("</li>\n                    </ul>\n                    </div>\n                <input type=\"hidden\" id=\"viewName\" value=\"RequestsView\">\n            </td>\n        </tr>\n    </table>\n</div>\n                \n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"marginTop7\" style=\"margin-left:25px;\" id=\"list_cols\">\n    <tr> \n        <td valign=\"top\">\n            <span class=\"greyTxt normalbold\">");
      out.print(bnd.getString("scp.settings.layout.fields.available"));
      out.write("</span>\n\n            <div class=\"porSelectBu\" style=\"padding:5px;\">\n                <ul id=\"in_cols\">\n                </ul>\n            </div>\n        </td>\n        <td width=\"50\"><img src=\"images/spacer.gif\" width=\"20\" border=\"0\"></td>\n        <td valign=\"top\">\n            <span class=\"greyTxt normalbold\">");
      out.print(bnd.getString("scp.settings.layout.fields.selected"));
      // The save button is identified by id s_d_lv for client script.
      out.write("</span>\n            <div class=\"porSelectedBu Lightgreybg\" style=\"padding:5px;\">\n                <ul id=\"v_cols\">\n                    \n                </ul>\n            </div>\n\n        </td> \n    </tr>\n\n    <tr>\n        <td colspan=\"3\"> <br>\n            <input type=\"button\" class=\"subtbtnact normalbold\" id=\"s_d_lv\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      // li_html is a hidden template item with a drag image, an empty span and a delete image,
      // held in the markup. buildListView runs with the viewName value, "RequestsView" at first,
      // after every element above is parsed.
      out.write("\">&nbsp;&nbsp;\n        </td>\n    </tr>\n    <div class=\"hide\" id=\"li_html\"><li><a href=\"javascript:void(0)\"><img src=\"images/spacer.gif\" id=\"dd_img\" class=\"reqtempdrimg\" vspace=\"5\" width=\"5\" border=\"0\" height=\"12\"><span></span><img id=\"del_field\" border=\"0\" align=\"texttop\" src=\"images/spacer.gif\"></a></li></div>\n</table>\n\n<script>\nbuildListView($Val('viewName'));//NO I18N\n</script>\n\n");
    } catch (Throwable t) {
      // Other throwables clear the unflushed buffer, when one exists, before handlePageException.
      // SkipPageException stops without either step.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Release happens whether rendering finished or failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
