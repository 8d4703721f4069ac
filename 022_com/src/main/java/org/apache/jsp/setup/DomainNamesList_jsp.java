/*
 * Renders a dialog page for maintaining a list of domain names. It first writes a shared page
 * head: a meta tag chosen by the fromPage request attribute, theme and locale stylesheets tagged
 * with the build number, and a loader script called with the context path and locale. The body
 * holds a text field with an Add button and pulls the current list from DomainNamesListInclude.jsp
 * into the domainNamesList div. It ends with client functions that POST add and delete actions to
 * /Settings.do, naming that div as the target. The session's userType, the portal ID and the
 * locale are only read, and the request gains the CSS_SET attribute.
 */
package org.apache.jsp.setup;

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
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.json.JSONObject;

public final class DomainNamesList_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the fragments this page is built from, filled once by the static block below and
   * reported through getDependants.
   */
  private static Vector jspx_includes;

  static {
    jspx_includes = new Vector(2);
    jspx_includes.add("/jsp/SDPIncludes.jspf");
    jspx_includes.add("/common/HTMLDoctype.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Maps each path to -1L; the merge function keeps the first value if a path repeats, so the
    // two entries here give a two-key map.
    return jspx_includes == null ? null : ((java.util.List<?>) jspx_includes).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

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
      response.setContentType("text/html; charset=UTF-8");
      // No error page, a session is required, and output is buffered in 8192 characters and
      // flushed automatically when full; session and out below come from this context, so it must
      // be obtained first.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // Any non-null fromPage attribute selects the charset meta tag; without it the IE
      // compatibility tag is written instead.
      if (request.getAttribute("fromPage") != null) { 
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
      	} else { 
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      	} 
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");
SDResourceBundle bnd = new SDResourceBundle(request);
      out.write('\n');
 
	// Build number, appended to the static resource URLs below.
	String buildNum = SDDataManager.getInstance().getBuildNumber();

SDAuthorizationUtil.getInstance();
      out.write('\n');
 
	// A missing userType yields null, which the constant-first equals below treats as not a
	// requester.
	String sdUserType = (String)session.getAttribute("userType");
	String defaultThemeLink = "/style/default-theme.css";
	String scpimagesLink = "/style/scpimages.css";
	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	// Example: a Requester whose portal ID is 5 gets /custom/style/themes_5.css and the grey image
	// sheet; any other user, or a requester without a portal ID, keeps both defaults.
	if("Requester".equals(sdUserType) && sessionPortalID != null) { defaultThemeLink = "/custom/style/themes_" + sessionPortalID + ".css"; scpimagesLink = "/style/scpgreyimages.css";}
	 ServiceDeskUtil.getInstance().getDidNumber();
 	//requesters in a portal get that portal's theme stylesheet

      out.write("\n<script>var scp_obj = ");
      // The JSON object is printed through its string form as a script literal; a null object
      // prints as null, so scp_obj is then null in the page.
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
	// Only the language part is compared, case-insensitively after trimming, so zh_CN and zh_TW
	// both pick style_zh.css; a null locale keeps style.css.
	if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
		cssLink = "/style/style_zh.css";
	}
	// The flag stays on this request, so the page included further down, which shares the request,
	// can read it.
	request.setAttribute("CSS_SET", "true");

      out.write("\n<script>var isPortalEnabled = '");
      // Printed inside quotes, the flag reaches script as the string 'true' or 'false', not as a
      // boolean.
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // Each guard relies on var hoisting: an undeclared name reads as undefined instead of
      // throwing, and a value already set earlier in the page is kept.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc != null ? loc.toString() : "");
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n</head>\n\n\t<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"loadForm()\">\n\n\n\t\t<table cellpadding=\"12\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"whitebgBorder\">\n\t\t\t<tr>\n \t\t\t\t<td valign=\"top\">\n\t\t\t\t\t<span style=\"line-height:19px;\" ><b>");
      out.print(bnd.getString("scp.admin.settings.domainname.header.msg"));
      out.write("</b><br />");
      out.print(bnd.getString("scp.admin.settings.domainname.message"));
      out.write("</span> <br />\n\t\t\t\t<div style=\"margin-top:8px; margin-bottom:12px;\">\n\t\t\t\t\t<input type=\"text\" class=\"formStyle\"  id=\"domainName\"  style=\"width:195px; height:20px; border-right:none; line-height:20x;\"  value=\" \"><input type=\"button\" value=\"");
      out.print(bnd.getString("sdp.admin.roles.addrole.add"));
      out.write("\" class=\"formStylebutton\" onClick='javascript:addDomainName();'>\n\t\t\t\t</div>\n\n\n\t\t\t\t<div id=\"domainNamesList\" class=\"domainlist\">\n\t\t\t\t\t");
      // The included page writes into the domainNamesList div through the same request and
      // response; false means the buffer is not flushed before the include runs.
      JspRuntimeLibrary.include(request, response, "../setup/DomainNamesListInclude.jsp", out, false);
      out.write("\n\t\t\t\t</div>\n\t\t\t\t<div id=\"DomainList\" style=\"show:none;\"></div>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td valign=\"top\" style=\"padding:0px 12px 12px 12px;\"><input type=\"button\" value=\"");
      out.print(bnd.getString("sdp.common.close"));
      out.write("\"  onClick=\"closeDialog()\" class=\"formStylebutton\"></td>\n\t\t</tr>\n\t</table>");
      out.write("\n<script>\n\tfunction addDomainName()\n\t{\n\t\tvar domain = document.getElementById(\"domainName\");\n\t\tvar domainStr = domain.value;\n\t\tif(isEmpty(domainStr))\n\t\t{\n\t\t\talert(\"");
      out.print(bnd.getString("scp.admin.settings.domainname.emptymsg"));
      // The domain is percent-encoded so characters such as & or = in it cannot split the query
      // string; for example, x&y.com becomes x%26y.com.
      out.write("\");\n\t\t\tdomainRes.focus();\n\t\t\treturn false;\n\t\t}\n\t\telse\n\t\t{\n\t\t\tif(!domainNameCheck(domain))\n\t\t\t{\n\t\t\t\treturn false;\n\t\t\t\tdomainRes.focus();\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tdomainStr = encodeURIComponent(domainStr);\t\n\t\t\t\tvar url = \"");
      out.write("/Settings.do?action=addDomainName&domain=\"+domainStr; //No I18N\n\t\t\t\tAjaxAPI.sendRequest({METHOD:\"POST\",URL:url,TARGET:\"");
      out.write("_div_");
      out.write("domainNamesList\",EFFECT:null}); //No I18N\n\t\t\t}\n\t\t}\n\n\t}\n\tfunction deleteDomainName(domainID)\n\t{\n\t\tvar url = \"");
      // Deletion sends only the ID passed by the caller and targets the same div as adding.
      out.write("/Settings.do?action=deleteDomainName&domainID=\"+domainID; //No I18N\n\t\tAjaxAPI.sendRequest({METHOD:\"POST\",URL:url,TARGET:\"");
      out.write("_div_");
      out.write("domainNamesList\",EFFECT:null}); //No I18N\n\t}\n\t\n</script>\n</body>\n</html>");
} catch (Throwable t) {
	// A SkipPageException ends the page quietly; any other error discards the unsent buffered
	// output and is handed to the page context's exception handling.
	if (!(t instanceof SkipPageException)){
		out = _jspx_out;
		if (out != null && out.getBufferSize() != 0)
		out.clearBuffer();
		if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
		}
	} finally {
		// Runs on every exit path, including the error path, so the page context is always
		// returned to the factory.
		if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
	}
}
}
