/*
 * Renders an HTML dialog page with a form for a custom dashboard widget's name, description and
 * HTML, plus save and cancel buttons. _jspService first builds the page context, since out,
 * session and application all come from it. It then writes the head, with theme, locale and script
 * links, then the form, then inline script that fetches the widget's stored content by ID and
 * fills the form when mode is "edit". Label strings come from a resource bundle built for each
 * request. Any throwable except SkipPageException clears the buffer and goes to the page context,
 * and the context is always released in finally.
 */
package org.apache.jsp.dashboard;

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

public final class CustomWidget_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Holds the paths of the included fragments this page depends on, filled once by the static
   * block.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Turns the dependency list into a map keyed by path, each with -1L as its timestamp, and
    // keeps the first entry when a path repeats; returns null if the list was never set.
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
      // The context has a session, an 8192-byte buffer and auto-flush; the buffer is what lets the
      // catch block discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
	// The choice of meta tag rests only on whether a "fromPage" request attribute exists: present
	// gives a charset meta, absent gives an X-UA-Compatible meta.
	if(request.getAttribute("fromPage")!=null)
	{
		out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
	}
	else
	{
		out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
	}
	out.write('\n');

    out.write("\n\n\n\n\n\n\n");
	
    com.adventnet.servicedesk.utils.SDResourceBundle bnd      = new  com.adventnet.servicedesk.utils.SDResourceBundle(request);
    out.write('\n');
    // The build number is appended to each asset URL after "?", so "/style/style.css" becomes
    // "/style/style.css?" plus the number.
    String  buildNum 					=	(String)((com.adventnet.servicedesk.server.utils.SDDataManager) com.adventnet.servicedesk.server.utils.SDDataManager.getInstance()).getBuildNumber();
    com.adventnet.servicedesk.utils.SDAuthorizationUtil.getInstance(); 
    out.write('\n');
	
	String sdUserType = (String) session.getAttribute("userType");
	String defaultThemeLink = "/style/default-theme.css";
	String scpimagesLink = "/style/scpimages.css";
	Long sessionPortalID = ((com.adventnet.servicedesk.utils.ServiceDeskUtil)com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance()).getPortalID(request);
	JSONObject scp_Object = ((com.adventnet.servicedesk.utils.ServiceDeskUtil)com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance()).getSCPObject(request);

	// Only a Requester with a portal ID gets a per-portal theme, e.g. portal ID 3 gives
	// "/custom/style/themes_3.css", along with the grey image sheet; everyone else keeps both
	// defaults.
	if(("Requester".equals(sdUserType)) && (sessionPortalID != null)){
		defaultThemeLink = "/custom/style/themes_" + sessionPortalID + ".css";
		scpimagesLink = "/style/scpgreyimages.css";
	}
	((com.adventnet.servicedesk.utils.ServiceDeskUtil)com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance()).getDidNumber();

    out.write("\n<script>var scp_obj = ");
    // The object is printed through its string form straight into a script variable, and a null
    // object prints as the literal null.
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
    boolean isPortalEnabled = ((com.adventnet.servicedesk.utils.ServiceDeskUtil)com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance()).isModuleEnabled("SelfServicePortal");
	java.util.Locale loc = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
	String cssLink = "/style/style.css";
	// Only a locale whose language, trimmed and compared ignoring case, is "zh" switches to the
	// Chinese style sheet; a null locale keeps the default.
	if(loc != null && (loc.getLanguage().trim().equalsIgnoreCase("zh"))){
		cssLink = "/style/style_zh.css";
	}
	request.setAttribute("CSS_SET","true");
	
    out.write("\n<script>var isPortalEnabled = '");
    out.print(isPortalEnabled);
    out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
    out.print(cssLink);
    out.write("?");
    out.print(buildNum);
    out.write("\"/>\n<script type=\"text/javascript\" src=\"");
    out.print(request.getContextPath());
    out.write("/scripts/IncludeSDPScripts.js?");
    out.print(buildNum);
    // The inline script gives htmlArea, isFusion and include_config defaults only when they are
    // falsy, then calls includeSDPScripts with the context path and the locale string, which is
    // empty when the locale is null.
    out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
    out.print(request.getContextPath());
    out.write("', htmlArea, isFusion,include_config, '");
    out.print(loc != null ? loc.toString() : "");
    out.write("');\n</script>\n");
    out.write('\n');
    out.write('\n');
    out.write('\n');
    out.write("\n\n<script src=\"/scripts/common.js\" type=\"text/javascript\"></script>\n\n\t<body >\n\t\t<table cellpadding=\"12\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"whitebgBorder\">\n\t\t\t<tr>\n\t\t\t\t<td valign=\"top\">\n\n\n<div id=\"customWidgetDiv\" >\n\t<div>\n\t\t<table cellpadding=\"5\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t<tr>\n\t\t\t<td valign=\"top\" width=\"25%\" nowrap=\"nowrap\">");
    out.print(bnd.getString("scp.dashboards.widget.name"));
    out.write("<span class=\"mandatory\">*</span></td>\n\t\t\t<td width=\"75%\"><input type=\"text\" class=\"formStyle\" value=\"\" style=\"width:98%;\" id=\"custom_widgetName\"/></td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td valign=\"top\"  nowrap=\"nowrap\">");
    out.print(bnd.getString("sdp.common.desc"));
    out.write("</td>\n\t\t\t<td>\n\t\t\t\t<textarea style=\"width:98%;\" name=\"widgetDesc\" class=\"formStyle expand40-100\" id=\"widgetDesc\"></textarea>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td valign=\"top\">");
    out.print(bnd.getString("scp.dashboards.editwidget.html"));
    out.write("</td>\n\t\t\t<td>\n\t\t\t\t<textarea style=\"width:98%;\" name=\"custom_html\" class=\"formStyle expand80-150\" id=\"custom_html\"></textarea>\n\t\t\t</td>\n\t\t</tr>\n\t\t</table>\t\t\n\t\t");
    // The ID feeds both the save button's handler and the initial content fetch below; a null ID
    // prints as the text null in both places.
    Long widgetAssoID = ((com.calvodex.supportcenter.dashboard.util.DashBoardUtil)com.calvodex.supportcenter.dashboard.util.DashBoardUtil.getInstance()).getContactCustomWidgetID(request);
					// A missing mode parameter stays null and prints as the bare word null, which
					// never equals 'edit', so the form is left empty.
					String mode = (String) request.getParameter("mode");
					// escape the request parameter for use inside a single-quoted script string
					if (mode != null) {
						mode = mode.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("<", "\\x3C");
					}
    out.write("\t\n\t\t\t\t \n\t</div>\n\t<div style=\"margin-top:20px;\" align=\"center\" > \n\t\t<input type=\"button\" value=\"");
    out.print(bnd.getString("sdp.common.save"));
    out.write("\" class=\"formStylebutton\" onClick=\"saveCustomWidget('");
    out.print(widgetAssoID);
    out.write("')\"/>&nbsp;\t\n\t\t<input type=\"button\" value=\"");
    out.print(bnd.getString("sdp.common.cancel"));
    // getHTMLContent runs before the var mode line and before setHTMLContent is assigned. This
    // works because the function declaration is hoisted and the POST reply is handled
    // asynchronously, after the whole script block has run.
    out.write("\" onClick=\"closeDialog()\" class=\"formStylebutton\" />\n\t</div>\t\n\n</div>\n\t\t\t</td>\n</tr>\n\t</table>\n    <script>\ngetHTMLContent('");
    out.print(widgetAssoID);
    out.write("');\nvar mode = '");
    out.print(mode);
    // setHTMLContent splits the reply on two 14-character markers, hence the +14 offsets. For
    // example, "<b>x</b>&&WIDGETNAME&&Sales&&WIDGETDESC&&Monthly" gives the HTML "<b>x</b>", the
    // name "Sales" and the description "Monthly".
    out.write("';\nfunction getHTMLContent(widgetID)\n{\n\tvar url = \"DashBoard.do?methodCall=getHTMLContent&widgetID=\"+widgetID;\n\tAjaxAPI.sendRequest({METHOD:\"POST\",URL:url,ONSUCCESSFUNC:\"setHTMLContent\"});\n\n}\nsetHTMLContent = function responseType(response,reqOptions)\n{\n\tvar value = response.responseText;\n\tif(value != null && mode == 'edit')\n\t{\n\t\tvar index1 = value.indexOf(\"&&WIDGETNAME&&\");\n\t\tvar index2 = value.indexOf(\"&&WIDGETDESC&&\");\n\t\tvar htmlStr = value.substring(0,index1);\n\t\tvar name = value.substring(index1+14,index2);\n\t\tvar desc = value.substring(index2+14);\n\n\t\tdocument.getElementById(\"custom_html\").value = htmlStr;\n\t\tdocument.getElementById(\"custom_widgetName\").value = name;\n\t\tdocument.getElementById(\"widgetDesc\").value = desc;\n\t}\n}\n</script>\n</body>\n</html>\n");
  } catch (Throwable t) {
    // SkipPageException just ends the page. Any other throwable first has its buffered output
    // cleared, when a buffer exists, so the error handling starts with an empty response, and is
    // then passed to handlePageException.
    if (!(t instanceof SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    }
  } finally {
    // Releasing in finally returns the page context to the factory on both success and failure;
    // the null check covers a failure before the factory was obtained.
    if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
