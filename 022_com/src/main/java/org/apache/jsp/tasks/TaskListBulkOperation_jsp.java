/*
 * Runs a bulk delete or close on the tasks whose ids arrive in the request, then answers with a
 * small page whose script reports the result in the parent window. The head section picks a theme
 * and stylesheets from the session user type, portal id and locale, and loads the shared script
 * bundle. The body loops over the TASKID values and calls TaskUtils for each id according to TYPE.
 * On success the script marks the parent status as finished, refreshes the ShowTaskDetails view
 * and closes the dialog; on failure it shows the error text and leaves the dialog open.
 */
package org.apache.jsp.tasks;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.tasks.TaskUtils;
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
import org.json.JSONObject;

public final class TaskListBulkOperation_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static java.util.Vector jspx_dependants;

  static {
    jspx_dependants = new java.util.Vector(2);
    jspx_dependants.add("/jsp/SDPIncludes.jspf");
    jspx_dependants.add("/common/HTMLDoctype.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Maps each dependant path to -1L; the merge function keeps the first entry if a path appears
    // twice, and a null vector yields null rather than an empty map.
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
      // Asks for a session and an 8192-character buffer with auto-flush and no error page, so the
      // catch below can still discard output until the buffer first flushes.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");

// A fromPage request attribute swaps the compatibility meta tag for a charset meta tag; only one
// of the two is written.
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
			// Only a Requester with a portal id gets the portal theme: for portal id 7 the link
			// becomes /custom/style/themes_7.css, paired with the grey image sheet, while every
			// other user keeps the default pair.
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
      // The build number goes in as a query string, so each new build gives the stylesheet a new
      // URL.
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
	
			boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
			Locale loc = ResourcesUtil.getInstance().getLocale(request);
			String cssLink = "/style/style.css";
			// The language is trimmed and compared without regard to case, so zh selects
			// style_zh.css; a null locale keeps style.css.
			if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh"))
				cssLink = "/style/style_zh.css";
			request.setAttribute("CSS_SET", "true");
      out.write("\n<script>var isPortalEnabled = '");
      // Printed inside quotes, so the script sees the string 'true' or 'false' rather than a
      // boolean.
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // Each if keeps a value an earlier script already set and otherwise supplies false or an
      // empty object, so includeSDPScripts gets defined arguments.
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

// TASKID may repeat, one value per selected task; TYPE picks the operation.
String tasks[] = request.getParameterValues("TASKID");
String type = request.getParameter("TYPE"); 

// The session must hold userID; this parse sits outside the inner try, so a missing or non-numeric
// value reaches the page-level handler instead of the error script.
Long createrId=new Long(session.getAttribute("userID").toString());
try { 
	
	// Ids are handled one at a time, so an exception midway leaves the earlier tasks already
	// changed and skips the rest. A TYPE other than DELETE or CLOSE changes nothing yet still
	// reports finished.
	for(int i=0;i<tasks.length;i++) {
		if ("DELETE".equals(type)) {
			// DELETE parses the id as an Integer, whereas CLOSE parses it as a Long.
			TaskUtils.bulkDeleteTasks(new Integer(tasks[i]));
		}
		else if ("CLOSE".equals(type)) {
			TaskUtils.bulkCloseTasks(new Long(tasks[i]),request);
			    // A close also records a history entry under the session user.
			    TaskUtils.updateHistory(new Long(tasks[i]),createrId);
		}
	} 

      // Written only after the whole loop succeeds; the parent must contain OperationStatus and
      // ProImage and define refreshSubView and closeDialog.
      out.write("\n\t\n\t\n\t<script>\n\t\tparent.document.getElementById('OperationStatus').innerHTML = \"");
      out.print(bnd.getString("sdp.common.attach.finish"));
      // The dialog closes 1000 ms after the status turns to finished.
      out.write("\";\n\t\tparent.document.getElementById('OperationStatus').className = \"tooltip_done\";\n\t\tparent.document.getElementById('ProImage').src = \"../images/processing_done.gif\";\n\t\tparent.refreshSubView('ShowTaskDetails');\n\t//\tparent.document.getElementById('TechList').options[0].selected = true;\n\t\tsetTimeout(\"parent.closeDialog();\",1000);\n\t</script>\n\t");

	}
	catch(Exception ex) {
      out.write("\n\t<script>\n\t\tparent.document.getElementById('OperationStatus').innerHTML = \"");
      out.print(bnd.getString("sdp.common.error"));
      out.write("\";\n\t\tparent.document.getElementById('OperationStatus').className = \"tooltip_done\";\n\t\tparent.document.getElementById('ProImage').src = \"../images/processing_done.gif\";\n\t\tparent.refreshSubView('ShowTaskDetails');\n\t//\tparent.document.getElementById('TechList').options[0].selected = true;\n\t</script>\n");

	}

      out.write('\n');
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly; anything else clears the unflushed buffer and
      // goes to the page context handler.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
