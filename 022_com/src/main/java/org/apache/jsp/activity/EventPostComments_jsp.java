/*
 * Writes only the shared head block: a meta tag chosen by fromPage, theme and image stylesheets
 * versioned by the build number, the portal-enabled flag, and the script loader call. It closes
 * with a marker comment and reads no participant data. The same catch and finally handling as
 * other pages clears the buffer on error and releases the page context.
 */
package org.apache.jsp.activity;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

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

public final class EventPostComments_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Included fragment paths that getDependants exposes.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/activity/EventPostCommentsInclude.jspf");
  }

  /**
   * Each path maps to -1L. For a repeated path, the merge function keeps the first value.
   */
  public java.util.Map<String, Long> getDependants() {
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
      // Requests a session, an 8192-byte buffer and autoflush. The session is what lets the
      // userType lookup below run.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<!-- $Id$-->\n\n\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
 // When fromPage is set, the charset meta is written; otherwise the IE compatibility meta is
 // written.
 if(request.getAttribute("fromPage")!=null){ //No I18N
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
 }else{
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
 } 
      out.write("\n");
      out.write("\n\n\n\n\n\n\n");
            new SDResourceBundle(request);
      out.write("\n");
            String buildNum = SDDataManager.getInstance().getBuildNumber();
	    	SDAuthorizationUtil.getInstance();
      out.write('\n');
 			String sdUserType = (String)session.getAttribute("userType");
			String defaultThemeLink = "/style/default-theme.css";
			String scpimagesLink = "/style/scpimages.css";
			Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	    	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
 			// Only the exact type "Requester" with a non-null portal id switches the theme. Portal
 			// 7 gives "/custom/style/themes_7.css".
 			if("Requester".equals(sdUserType) && sessionPortalID!=null){
				defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
				scpimagesLink = "/style/scpgreyimages.css";
	    	}
	    	ServiceDeskUtil.getInstance().getDidNumber();
      out.write("\n<script>var scp_obj = ");
      out.print(scp_Object );
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
      		java.util.Locale loc = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
      		String cssLink = "/style/style.css";
      		// Only the zh language code selects style_zh.css.
      		if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
      			cssLink = "/style/style_zh.css";
      		}
      		request.setAttribute("CSS_SET","true");
      out.write("\n<script>var isPortalEnabled = '");
      // Printed inside quotes, so the script receives the string 'true' or 'false'.
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // The var declarations are hoisted, so testing undeclared names does not throw before the
      // loader call.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n \n");
      out.write("<!-- $Id$-->\n");
      out.write('\n');
    } catch (Throwable t) {
      // A SkipPageException is ignored. Any other error clears unflushed output and is passed to
      // handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs in finally, so the page context is always returned to the factory that supplied it.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
