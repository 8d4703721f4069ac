/*
 * Renders the task list toolbar and table, then copies that markup into the parent window. The
 * head part picks theme and stylesheet links from the user type, portal id and locale, and adds
 * the shared script loader. The body builds a toolbar and adds hidden inputs holding localized
 * messages. The toolbar's New Task button appears only when a WORKORDERID is given, and its Delete
 * button calls the parent's taskDetailsOperation. It then includes /ShowTaskDetails.cc inside a
 * form. A closing script moves the finished TaskDiv and the navigation cell into the parent
 * document, so the page relies on running inside a frame whose parent holds the target elements.
 */
package org.apache.jsp.tasks;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Locale;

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
import org.json.JSONObject;

public final class TaskListModuleView_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static java.util.Vector jspx_dependants;

  static {
    jspx_dependants = new java.util.Vector(2);
    jspx_dependants.add("/jsp/SDPIncludes.jspf");
    jspx_dependants.add("/common/HTMLDoctype.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Each path maps to -1L; duplicate paths keep their first entry, and a null vector gives null.
    return jspx_dependants == null ? null : ((java.util.List<?>) jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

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
      // Session required, 8192-character buffer, auto-flush on, no error page URL; until the
      // buffer flushes, the catch block can still drop what was written.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");

// Writes the charset meta tag when a fromPage attribute is set, and the compatibility meta tag
// otherwise.
if (request.getAttribute("fromPage") != null) {

      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
 }
 else { 
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	SDResourceBundle bnd= new SDResourceBundle(request);
	
      out.write('\n');

	String buildNum = SDDataManager.getInstance().getBuildNumber();
SDAuthorizationUtil.getInstance();

      out.write('\n');
 
	String sdUserType = (String)session.getAttribute("userType");
			String defaultThemeLink = "/style/default-theme.css";
			String scpimagesLink = "/style/scpimages.css";
			Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request); 
			JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
			// A Requester with a portal id, say 12, gets /custom/style/themes_12.css and the grey
			// image sheet; all other users keep the default theme and image sheet.
			if(("Requester").equals(sdUserType) && sessionPortalID != null ) {
				defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
				scpimagesLink = "/style/scpgreyimages.css";
			}
			ServiceDeskUtil.getInstance().getDidNumber();

      out.write("\n<script>var scp_obj = ");
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      // Appending the build number changes each stylesheet URL whenever the build changes.
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
	
			boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
			Locale loc = ResourcesUtil.getInstance().getLocale(request);
			String cssLink = "/style/style.css";
			// A case-insensitive match on the trimmed language code; a null locale leaves the
			// default stylesheet.
			if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh"))
				cssLink = "/style/style_zh.css";
			request.setAttribute("CSS_SET", "true");
      out.write("\n<script>var isPortalEnabled = '");
      // Quoted, so JavaScript receives the text 'true' or 'false', both of which are truthy.
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // Defaults htmlArea, isFusion and include_config only when an earlier script left them
      // unset, so the loader call always has its arguments.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\t\n\n\n\n\n\n \n<title>\t</title>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\t\n<div id=\"TaskDiv\">\n<iframe id=\"ProblemFrame\" name=\"TaskFrame\" src=\"framework/html/blank.html\" class=\"hide\"></iframe>\t\t\t\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin-top:10px;\" >\n\t<tr>\n\t\t<td width=\"100%\" class=\"blueBorder\" >\n<table width=\"100%\" class=\"actionToolsBG\" align='center' border=\"0\" cellspacing=\"0\" cellpadding=\"2\"  >\n\t<tr>\n\t\t");
			 // The New Task button is written only for a request that carries WORKORDERID; without
			 // it the toolbar holds just Delete.
			 if((request.getParameter("WORKORDERID") != null)) { 
				 
      out.write("\n\t\t\t<td class=\"fontBlack\" align=\"left\" valign=\"middle\" width=\"10%\" style=\" padding-left:10px;\" nowrap=\"nowrap\">\n\t\t\t\n\t\t\t<input name=\"Button222\" type=\"button\" class=\"formStylebutton\" title=\"");
      out.print(bnd.getString("sdp.home.reminder.add.tooltip"));
      out.write("\" onClick=\"NewWindow('/tasks/CUDTask.jsp?WORKORDERID=");
      // URL-encoded so the parameter cannot break out of the JS string or attribute
      out.print(java.net.URLEncoder.encode(request.getParameter("WORKORDERID"), "UTF-8"));
      out.write("&MODE=New&MODULE=Request','TaskDetails_Reminder','750','400','yes','center')\" value=\"");
      out.print(bnd.getString("sdp.tasks.globle.NewTask"));
      out.write("\">&nbsp;\n\t\t");
		  } 
      // Delete does no work on this page; it asks the parent's taskDetailsOperation to run DELETE,
      // so the parent must define that function.
      out.write("\n\t\t<button class=\"formStylebutton\" onClick=\"parent.taskDetailsOperation('DELETE')\" id=\"DELETE\">");
      out.print(bnd.getString("sdp.tasks.globle.Delete"));
      // These hidden inputs carry localized strings under fixed ids; once the markup is copied
      // into the parent, they can be read there by the same ids.
      out.write("</button></td>\t\n<input type=\"hidden\"  value=\"");
      out.print(bnd.getString("sdp.homepage.tasks.showall.close"));
      out.write("\" id=\"showallclose\">\n\n<input type=\"hidden\"  value=\"");
      out.print(bnd.getString("sdp.homepage.tasks.showall.delete"));
      out.write("\" id=\"showalldelete\">\n<input type=\"hidden\"  value=\"");
      out.print(bnd.getString("sdp.homepage.tasks.showall.delete.confirm"));
      out.write("\" id=\"showallconfirm\">\n<input type=\"hidden\"  value=\"");
      out.print(bnd.getString("sdp.support.supportfile.creating.msg2"));
      // Submitting goes through updateFormValues for the ShowTaskDetails view, and its return
      // value decides whether the browser actually submits.
      out.write("\" id=\"pleasewait\">\n\t\t<td align=\"right\" id=\"ShowTaskDetails_NAV\" width=\"50%\"></td>\n     </tr>\n </table>           \n <table width=\"100%\" align='center' border=\"0\" cellspacing=\"0\" cellpadding=\"0\"> \n\t<tr>\n    \t\t<td align=\"left\" valign=\"top\"> \n        \t\t \n        \t\t<form name=\"TaskDetailsForm\" onSubmit=\"return updateFormValues('ShowTaskDetails', this)\">\n        \t\t");
      // Inserts the task table output at this point inside the form, without flushing this page's
      // buffer first.
      JspRuntimeLibrary.include(request, response, "/ShowTaskDetails.cc", out, false);
      out.write("\n        \t\t</form>\t\t\n\t\t\t\t</td></tr>\t\n\t\t\t\t<script>\n\t\t\t\t\t\t\t\t\t\t//selectTaskView(document.TaskActions.TYPE, '");
      out.print( request.getAttribute("TASK_VIEW") );
      // Runs after all the body markup above, so TaskDiv is complete when copied. The parent must
      // contain taskDetails and ShowTaskDetails_NAV. ShowTaskDetails_Navig is not in the markup
      // written here, so it must be present in this frame by then or the second assignment throws.
      out.write("');\n\t\t\t\t</script>\n</table>\t\n<br>\n\t\t</td>\n\t</tr>\n</table>\n</div>\n<script>\n\tparent.document.getElementById(\"taskDetails\").innerHTML = document.getElementById(\"TaskDiv\").innerHTML;\n\tparent.document.getElementById('ShowTaskDetails_NAV').innerHTML = document.getElementById('ShowTaskDetails_Navig').innerHTML;\n</script>\t\n</body> \n</html> \n");
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // A SkipPageException stops silently; other throwables discard any buffered output and are
      // handed to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releases the page context on every path, including after an error.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
