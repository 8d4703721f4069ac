/*
 * Renders an HTML settings page with links labelled for layout customisation and global
 * configuration, and a form with three text inputs for category, parameter and value. The head
 * part adds a meta tag chosen by the "fromPage" request attribute, theme, icon and locale
 * stylesheets, and the script loader. _jspService writes everything in one pass through a buffered
 * JspWriter. Most labels come from bnd. The page ends by calling executeCustomSetting on the
 * jQuery document. On any throwable except SkipPageException the buffered output is dropped and
 * the page context handles the error, and the context is released in every case.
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

public final class CustomSettings_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the two included fragments, filled once when the class loads and read by
   * getDependants.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Each path becomes a key mapped to -1L. The merge function keeps the first entry, so a
    // repeated path does not make toMap throw. A null vector gives a null map.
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
      // The arguments ask for no error page URL, session support, an 8192-character buffer and
      // autoflush. The buffer is what lets the catch block discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because session support was requested, this session is the one dereferenced for "userType"
      // further down.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
 // Any non-null "fromPage" attribute selects the charset meta tag. Otherwise the IE=Edge
 // compatibility tag is written instead, never both.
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
      // bnd supplies the localised labels printed into the body through getString.
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      out.write('\n');
 // buildNum is appended as a query string to every stylesheet and script URL below, so each build
 // number yields different URLs.
 String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
  com.adventnet.servicedesk.utils.SDAuthorizationUtil.getInstance(); 
      out.write('\n');
	   String sdUserType = (String) session.getAttribute("userType");
        String defaultThemeLink = "/style/default-theme.css";
        String scpimagesLink = "/style/scpimages.css";// No I18N
        Long sessionPortalID = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getPortalID(request);
        JSONObject scp_Object = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSCPObject(request);
        // Only a "Requester" session user with a portal ID gets the portal theme and grey images.
        // For example, portal ID 7 gives "/custom/style/themes_7.css". Any other user, or a null
        // ID, keeps the two defaults.
        if("Requester".equals(sdUserType)  && sessionPortalID != null){//No I18N
            defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";//No i18N
            scpimagesLink = "/style/scpgreyimages.css";// No I18N
        }
       com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getDidNumber(); 
      out.write("\n<script>var scp_obj = ");
      // The object is printed raw as a script literal. print on a null reference writes the text
      // "null".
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
    // The language is trimmed and compared case-insensitively, so "zh" and "ZH" both pick
    // style_zh.css. A null locale keeps style.css.
    if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
        cssLink = "/style/style_zh.css";
    }
 request.setAttribute("CSS_SET","true"); 
      out.write("\n<script>var isPortalEnabled = '");
      // The boolean sits inside quotes, so the script receives the string 'true' or 'false', not a
      // boolean.
      out.print( isPortalEnabled );
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( cssLink );
      out.write("?");
      out.print( buildNum );
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print( request.getContextPath() );
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print( buildNum );
      // Each of htmlArea, isFusion and include_config gets a default only when it is falsy. The
      // call then passes them with the context path and the locale text.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print( request.getContextPath() );
      out.write("', htmlArea, isFusion,include_config, '");
      out.print( loc.toString() );
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // The page-specific script is loaded after the shared loader block, ahead of the body
      // markup.
      out.write("\n<script type=\"text/javascript\" src=\"/scripts/CustomSettings.js\"></script>\n\n\n<html>\n    <head>\n        <title>");
      out.print(com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n         </head>\n    <body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" style=\"height:100%\">\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n    <tr> \n        <td align=\"left\" valign=\"top\" class=\"bbot\" style=\"padding:30px 0px 5px 30px;\"> \n            <span class=\"captionTitleTxt\">");
      out.print(bnd.getString("sdp.reports.customReport.settings"));
      out.write("</span>\n        </td>\n        \n    </tr>\n    <tr> \n        <td align=\"left\" style=\"padding:20px 0px 0px 30px;\"> \n            <div>\n                <a class=\"bluelinkTxt\" style=\"cursor:pointer;\" id=\"defaultList\">");
      out.print(bnd.getString("scp.settings.customize.layout"));
      out.write("</a>&nbsp;&nbsp;|&nbsp;&nbsp;<a class=\"bluelinkTxt\" style=\"cursor:pointer;\" id=\"globalConfig\">");
      out.print(bnd.getString("scp.settings.globalconfig"));
      // loadResp starts empty. The divs with class "hide" hold localised prompts and messages in
      // the markup for client script.
      out.write("</a>\n            </div>\n        </td>\n    </tr>\n    <tr> \n        <td align=\"left\" style=\"padding:30px 0px 0px 0px;\"> \n            <div id=\"loadResp\"></div>\n            <div id=\"cat_select\" class=\"hide\">--- ");
      out.print(bnd.getString("scp.globalconfig.select.category"));
      out.write(" ---</div>\n            <div id=\"par_select\" class=\"hide\">--- ");
      out.print(bnd.getString("scp.globalconfig.select.parameter"));
      out.write(" ---</div>\n            <div id=\"loadingMsg\" class=\"hide\">");
      out.print(bnd.getString("sdp.common.loading.message"));
      out.write("</div>\n            <div class=\"hide\" id=\"save_Msg\">");
      // The success pattern is filled with the settings title as argument {0}. For example, a
      // pattern "{0} saved" would print the title followed by "saved". Both strings come from
      // ResourcesUtil's bundle, not from bnd.
      out.print(java.text.MessageFormat.format(com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.admin.rule.save.success"),com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.reports.customReport.settings")));
      out.write("</div>\n            <div id=\"dialog-form\" title=\"Add new Row\">\n                <p style=\"padding: 0.3em;\" >");
      out.print(bnd.getString("sdp.admin.telephony.mandatory"));
      out.write(".</p>\n                <form id=\"gconf_form\">\n                    <fieldset>\n                        <label for=\"name\">");
      out.print(bnd.getString("scp.globalconfig.category"));
      out.write("</label>\n                        <input type=\"text\" id=\"a_cat\" class=\"text ui-widget-content ui-corner-all\">\n                        <label for=\"email\">");
      out.print(bnd.getString("scp.globalconfig.parameter"));
      out.write("</label>\n                        <input type=\"text\" id=\"a_par\" class=\"text ui-widget-content ui-corner-all\">\n                        <label for=\"password\">");
      out.print(bnd.getString("sdp.reports.value"));
      // The closing script runs after all the markup above is parsed, so elements such as
      // dialog-form and gconf_form already exist when executeCustomSetting receives jDoc.
      out.write("</label>\n                        <input type=\"text\" id=\"a_val\" class=\"text ui-widget-content ui-corner-all\">\n                    </fieldset>\n                </form>\n            </div>\n        </td>\n    </tr>\n</table>\n        </body>\n</html>\n<script>\n    var jDoc = jQuery(document), g_conf;\n    executeCustomSetting(jDoc);\n    \n</script>\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly. For anything else, the buffered but unflushed
      // HTML is cleared when a buffer exists, and handlePageException produces the error response.
      // If the failure came before out was set, nothing is cleared.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after success or failure, handing the page context back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
