/*
 * Renders a change's task list and work-log time entries inside a div, then copies that markup
 * into the parent window's taskDetails element. A pool of showView tag handlers is created in
 * _jspInit, borrowed twice per request for the two views, and released in _jspDestroy, so init has
 * to run before any request is served. Each request also stores the PERSONALIZE choice in the
 * session and writes the shared stylesheet, script and theme header. It then reads the change ID
 * from the CHANGEID parameter to build the parameters for both views.
 */
package org.apache.jsp.change;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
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
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class ChangeImpl_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Included fragment paths, reported through getDependants.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(3);
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
  }

  /**
   * Pool of showView tag handlers shared by all requests to this page; it exists only between
   * _jspInit and _jspDestroy.
   */
  private TagHandlerPool _jspx_tagPool_client_showView_viewParams_viewName_nobody;

  public java.util.Map<String, Long> getDependants() {
    // Each path maps to -1 as its timestamp; a duplicate path keeps its first entry, and a null
    // list gives null.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspInit() {
    _jspx_tagPool_client_showView_viewParams_viewName_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_client_showView_viewParams_viewName_nobody.release();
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
      // Session-backed page context with an 8192-character auto-flushing buffer; session and out
      // are taken from it.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

// The caller has to set the VIEW_CTX request attribute; without it getUniqueId throws, and the
// catch block below hands the error on.
ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
String viewName = viewContext.getUniqueId();

String themeDir = (String)request.getAttribute("THEME_DIR");
String referenceId = viewContext.getReferenceId();

	// Only the exact values TRUE and FALSE change the session's PERSONALIZE flag; any other value,
	// or none, leaves the earlier setting in place.
	if(request.getParameter("PERSONALIZE") != null   && request.getParameter("PERSONALIZE").equals("TRUE")){
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
		session.setAttribute("PERSONALIZE","FALSE");
	}
	
      // Clicks anywhere in this document call the parent's hideCustomizationMenu, so the page
      // expects a parent window that defines it.
      out.write("<script>document.onclick = parent.hideCustomizationMenu;</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");
	String loginname = null;
	SDResourceBundle bnd=null;
	String buildNum=SDDataManager.getInstance().getBuildNumber();// appended to static resource URLs
	ServiceDeskUtil.getSDAuthorizationUtil();
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String sdUserType = null;

// keep the session's user type in step with the current user
	   String utype = FDServiceDeskUtil.getInstance().getUserType();
	   // Writes the session only on a difference and clears it on null, since the script choice
	   // below tests userType.
	   if(utype!= null && !utype.equals((String)session.getAttribute("userType"))){
	   	session.setAttribute("userType",utype);
	   }
	   if(utype == null){
	   	session.removeAttribute("userType");
	   }

	loginname = (String)request.getAttribute("loginName");
	bnd=new SDResourceBundle(request);

// CSS_SET keeps the base stylesheet to one copy per request; a zh-language locale switches it to
// style_zh.css, and the build number is added as a query string.
if(request.getAttribute("CSS_SET") == null){
	String cssLink="/style/style.css";
	if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh"))   cssLink="/style/style_zh.css";
	
      out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");

	request.setAttribute("CSS_SET","true");
}

String tabNameForCss = (String) request.getAttribute("tabName");
ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
// The asset stylesheet applies only when the tab name equals the localized inventory, purchase or
// contracts header label.
if((tabNameForCss != null) && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")))) {

      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
}
      out.write('\n');
 // Logged-in users with a userType get the full script loader with locale; others get only
 // common.js and validation.js.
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
      out.print(loc.toString() );
      out.write("');</script>\n<script>includeScripts('");
      out.print(request.getContextPath());
      out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
} else {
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
	sdUserType = (String)session.getAttribute("userType");

      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");
 String themeName = (String)request.getAttribute("ThemeName");
      	System.out.println("--------99-----------"+themeName); 
		 String hrefValue = "/style/blueskin.css";
		 String themeNames = "Blue";
        // The skin link needs a userID in the session; any theme name but Green, Blue or Gray
        // falls back to the blue skin.
        if (session.getAttribute("userID") != null){
			 Long userIdForTheme = (Long)session.getAttribute("userID");
			 themeNames = FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
			
			 if (themeNames.equals("Green")){	 
				 hrefValue = "/style/greenskin.css";
			 }
			 else if (themeNames.equals("Blue")){
				 hrefValue = "/style/blueskin.css";
			 }
			 else if (themeNames.equals("Gray")){
				 hrefValue = "/style/grayskin.css";
			 }
			
			
      out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");

			}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<div id='TaskDetails'>\n");

// A missing or non-numeric CHANGEID makes the Long constructor throw NumberFormatException before
// any table is written; the catch block then clears the buffer and passes the error on.
Long changeId = new Long(request.getParameter("CHANGEID"));

      out.write("\n\n<table width=\"100%\" class=\"subtabcontents\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t<tr>\n\t\t<td width=\"100%\" class='fontHead' style='padding:4px;'>\n\t\t\t");
      out.print(bnd.getString("sdp.common.taskdetails"));
      out.write("\n\t\t</td>\n\t</tr>\t\n\t<tr>\n\t\t<td width=\"100%\">\n\t\t\t");
 
		// For CHANGEID 42 these give CHANGEID=42&from=change for the task view and
		// MODULE=Change&ID=42&from=change for the time-entry view.
		String url = "CHANGEID="+changeId+"&from=change";
		String url1 = "MODULE=Change&ID="+changeId+"&from=change";	
	
      out.write("\n\t\t\t");
      //  client:showView
      ShowViewTag _jspx_th_client_showView_0 = (ShowViewTag) _jspx_tagPool_client_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_client_showView_0.setPageContext(_jspx_page_context);
      _jspx_th_client_showView_0.setParent(null);
      _jspx_th_client_showView_0.setViewName("TaskListModuleView");
      _jspx_th_client_showView_0.setViewParams(url);
      int _jspx_eval_client_showView_0 = _jspx_th_client_showView_0.doStartTag();
      // A SKIP_PAGE result ends the response at once, so the rest of the page is not written and
      // the reuse call below is not reached.
      if (_jspx_th_client_showView_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      // Handing the handler back lets the second view and later requests take it from the pool
      // again.
      _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_0);
      out.write("\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td width=\"100%\" class='fontHead' style='padding:4px;'>\n\t\t\t");
      out.print(bnd.getString("sdp.commom.worklogdets"));
      out.write("\n\t\t</td>\n\t</tr>\t\n\t<tr>\n\t\t<td width='100%'>\n\t\t\t");
      //  client:showView
      ShowViewTag _jspx_th_client_showView_1 = (ShowViewTag) _jspx_tagPool_client_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_client_showView_1.setPageContext(_jspx_page_context);
      _jspx_th_client_showView_1.setParent(null);
      _jspx_th_client_showView_1.setViewName("TimeEntryListView");
      _jspx_th_client_showView_1.setViewParams(url1);
      int _jspx_eval_client_showView_1 = _jspx_th_client_showView_1.doStartTag();
      if (_jspx_th_client_showView_1.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_1);
      // The div is built only to be copied: the script replaces the parent's taskDetails content
      // with this page's TaskDetails markup, so the page has to be loaded under a parent that has
      // that element.
      out.write("\n\t\t</td>\n\t</tr>\t\n</table>\t\n</div>\n<script>\n\tparent.document.getElementById(\"taskDetails\").innerHTML = document.getElementById(\"TaskDetails\").innerHTML;\n</script>\n");
    } catch (Throwable t) {
      // A SkipPageException is ignored; other failures, such as a bad CHANGEID or a missing view
      // context, discard buffered output and go to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including a SKIP_PAGE return, so the page context is always released.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
