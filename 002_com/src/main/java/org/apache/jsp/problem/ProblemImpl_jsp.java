/*
 * Renders an HTML fragment listing the tasks and work-log entries of one problem, chosen by the
 * PROBLEMID request parameter, and then copies that fragment into the parent document through a
 * script. Each request runs through _jspService. It reads the view context from request
 * attributes, keeps the PERSONALIZE and userType session attributes in step, writes stylesheet and
 * script includes, and hands the two list views to the showView helpers. Those helpers take
 * ShowViewTag handlers from a pool that _jspInit creates and _jspDestroy releases, so the pool
 * must exist before any request is served. The CSS_SET request attribute stops the base stylesheet
 * from being written twice within one request.
 */
package org.apache.jsp.problem;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Locale;
import java.util.ResourceBundle;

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

public final class ProblemImpl_jsp extends org.apache.jasper.runtime.HttpJspBase
implements org.apache.jasper.runtime.JspSourceDependent{

	/**
	 * Paths of the included fragments this page depends on, filled once by the static block below.
	 */
	private static java.util.Vector _jspx_dependants;

	/**
	 * Single handler pool shared by both showView helpers; it is null until _jspInit runs.
	 */
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewParams_viewName_nobody;

	static {
		_jspx_dependants = new java.util.Vector(3);
		_jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
	}

	/**
	 * Maps each dependency path to -1L, and a duplicate path keeps its first entry; the three
	 * paths here give a three-entry map.
	 */
	public java.util.Map<String, Long> getDependants() {
		return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
	}

	public void _jspInit() {
		_jspx_tagPool_client_showView_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
	}

	public void _jspDestroy() {
		_jspx_tagPool_client_showView_viewParams_viewName_nobody.release();
	}

	/**
	 * Steps run in a fixed order: set up the page context, sync session flags, write CSS and
	 * scripts, then write the task table, so every include comes before the views that rely on it.
	 */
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
			// The page context has a session, an 8192-character buffer and autoflush; the buffer
			// is what lets the catch block throw away partial output.
			pageContext = _jspxFactory.getPageContext(this, request, response,
					null, true, 8192, true);
			_jspx_page_context = pageContext;
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			_jspx_out = out;


			// VIEW_CTX must be set on the request before this page runs; if it is missing,
			// getUniqueId throws and the page error handling takes over.
			ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");

			String viewName = vc.getUniqueId();
			String _themeDir = (String)request.getAttribute("THEME_DIR");
			String refId = vc.getReferenceId();


			

			// Only the exact strings TRUE and FALSE change the session flag; any other value,
			// including lowercase, leaves it as it was.
			if ((request.getParameter("PERSONALIZE")) != null && (request.getParameter("PERSONALIZE")).equals("TRUE")) {
				session.setAttribute("PERSONALIZE","TRUE");
			}
			if ((request.getParameter("PERSONALIZE")) != null && (request.getParameter("PERSONALIZE")).equals("FALSE")) {
				session.setAttribute("PERSONALIZE","FALSE");
			}
			out.write("<script>document.onclick = parent.hideCustomizationMenu;</script>\n");

	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write("\n" +
	"\n" +
	"\n" +
	"\n" +
	"\n"
	);


// A non-null user type that differs from the session's overwrites it, and a null user type removes
// it, so the script choice below follows the current user.
String userType = FDServiceDeskUtil.getInstance().getUserType();
if(userType != null && !userType.equals((String)session.getAttribute("userType"))) {
	session.setAttribute("userType",userType);
}

if(userType == null) {
	session.removeAttribute("userType");
}

String login=(String)request.getAttribute("loginName");
SDResourceBundle bnd=new SDResourceBundle(request);
String platformVersion = SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil();
Locale userLocale = ResourcesUtil.getInstance().getLocale(request);
	
  if(request.getAttribute("CSS_SET")==null) {
		String stylepath = "/style/style.css";
		
		if(userLocale != null && userLocale.getLanguage().trim().equalsIgnoreCase("zh"))
		{
			stylepath = "/style/style_zh.css";
		}

	out.write("\n" +
	"	<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n" +
	"	<link type=\"text/css\" rel=\"stylesheet\" href=\""
	 );
	// Appending the build number as a query string makes browsers fetch the stylesheet again after
	// the build number changes.
	out.print( stylepath );
	out.write('?');
	out.print( platformVersion );
	out.write("\"/>\n" +
	"	<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
	out.print(platformVersion );
	out.write("\"-->\n" +
	"	");
	request.setAttribute("CSS_SET","true");
}
String tabNameForCss = (String)request.getAttribute("tabName");
ResourceBundle rsForCss = ResourcesUtil.getInstance().getResourceBundle(request);

// The asset stylesheet is added only when tabName exactly equals one of three localized header
// labels from the request's resource bundle.
if (tabNameForCss!=null && (tabNameForCss.equals(rsForCss.getString("sdp.header.inventory"))|| tabNameForCss.equals(rsForCss.getString("sdp.header.purchase"))||tabNameForCss.equals(rsForCss.getString("sdp.header.contracts")))){

	out.write("\n" +
	"<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n"
	);
	
}
out.write('\n');

// Sessions that have a userType load the full script set through includeSDPScripts, passing the
// context path, the build number and the locale; other sessions get only common.js and
// validation.js.
if(request.getSession().getAttribute("userType") !=null) {

	out.write("\n" +
	"<script type=\"text/javascript\" src=\""
	 );
	out.print( request.getContextPath() );
	out.write("/scripts/IncludeSDPScripts.js?");
	out.print( platformVersion );
	out.write("\"></script>\n" +
	"<script>includeSDPScripts('");
	out.print( request.getContextPath() );
	out.write("', true, '");
	out.print( platformVersion );
	out.write("','");
	out.print( userLocale.toString() );
	out.write("');</script>\n" +
	"<script>includeScripts('");
	out.print( request.getContextPath() );
	out.write("');</script>\n" +
	"<script>\n" +
	"/***********************************************\n" +
	"* AnyLink Drop Down Menu- ï¿½ Dynamic Drive (www.dynamicdrive.com)\n" +
	"* This notice MUST stay intact for legal use\n" +
	"* Visit http://www.dynamicdrive.com/ for full source code\n" +
	"***********************************************/\n" +
	"</script>\n"
	);

} else { 

	out.write("\n" +
	"<script language=\"javascript\" type=\"text/javascript\" src=\""
	 );
	out.print( request.getContextPath() );
	out.write("/scripts/common.js?");
	out.print( platformVersion );
	out.write("\"></script>\n" +
	"<script language=\"javascript\" type=\"text/javascript\" src=\""
	 );
	out.print( request.getContextPath() );
	out.write("/scripts/validation.js?");
	out.print( platformVersion );
	out.write("\"></script>"
	);

}

String type=(String)session.getAttribute("userType");
	out.write("\n" +
	"<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n" +
	"<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n"
	);
	String hrefValue = "/style/blueskin.css";

	String themeName=(String)request.getAttribute("ThemeName");
	System.out.println("--------99-----------"+themeName);

	String theme="Blue";
	// The theme link is written only when the session holds a userID; a theme other than Green,
	// Blue or Gray keeps the blue skin. For example, Gray gives /style/grayskin.css.
	if(session.getAttribute("userID") !=null){
		Long userIdForTheme = (Long)session.getAttribute("userID");
		theme = com.adventnet.facilities.asset.util.FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
		

		 if(theme.equals("Green")){
	    	hrefValue = "/style/greenskin.css";
	 	 }
	    else if(theme.equals("Blue")){
	    	hrefValue = "/style/blueskin.css";
	   }
	     else if(theme.equals("Gray")){
	   	  hrefValue = "/style/grayskin.css";
	     }

	out.write("\n" +
	"<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\""
	 );
	out.print(hrefValue);
	out.write("\" id=\"themecss\">\n"
	);
	}


	out.write('\n');
	out.write('\n');
	out.write("\n" +
	"<div id='TaskDetails'>\n" +
	"");


	// PROBLEMID must be a decimal number; a missing or non-numeric value throws before the table
	// starts, and the catch block clears the buffer and passes the exception to the page handler.
	Long keyArgument=new Long(request.getParameter("PROBLEMID"));
	System.out.println("`hiii==== "+keyArgument);
	// For problem 42, the task view gets PROBLEMID=42&from=problem and the work-log view gets
	// MODULE=Problem&ID=42&from=problem.
	String viewParams="PROBLEMID="+keyArgument+"&from=problem";
	String viewParams1="MODULE="+"Problem"+"&"+"ID="+keyArgument+"&from=problem";
	out.write("\n" +
	"<table width=\"100%\" class=\"subtabcontents\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
	"	<tr>\n" +
	"		<td width=\"100%\" class='fontHead' style='padding:4px;'>\n" +
	"			");
	out.print(bnd.getString("sdp.common.taskdetails"));
	out.write("\n" +
	"		</td>\n" +
	"	</tr>	\n" +
	"	<tr>\n" +
	"		<td width=\"100%\">\n" +
	"			");
	// A true result means the tag asked for SKIP_PAGE, so the page stops here and writes nothing
	// more.
	if (_jspx_meth_client_showView_0(_jspx_page_context, viewParams))
		return;
	out.write("\n" +
	"		</td>\n" +
	"	</tr>\n" +
	"	<tr>\n" +
	"		<td width=\"100%\" class='fontHead' style='padding:4px;'>\n" +
	"			");
	out.print(bnd.getString("sdp.commom.worklogdets"));
	out.write("\n" +
	"		</td>\n" +
	"	</tr>	\n" +
	"	<tr>\n" +
	"		<td width='100%'>\n" +
	"			");
	if (_jspx_meth_client_showView_1(_jspx_page_context, viewParams1))
		return;
	// The closing script copies the TaskDetails div into the parent document's taskDetails
	// element, so the output takes effect only inside a frame whose parent has that element.
	out.write("\n" +
	"		</td>\n" +
	"	</tr>	\n" +
	"</table>	\n" +
	"</div>\n" +
	"<script>\n" +
	"	parent.document.getElementById(\"taskDetails\").innerHTML = document.getElementById(\"TaskDetails\").innerHTML;\n" +
	"</script>\n" +
	"\n" +
	""
	);
} catch (Throwable t) {
				// SkipPageException ends the page quietly; any other throwable drops the buffered
				// output and goes to the page's error handling.
				if (!(t instanceof SkipPageException)){
					out = _jspx_out;
					if (out != null && out.getBufferSize() != 0)
						out.clearBuffer();
					if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
				}
			} finally {
				// Runs on every outcome, including the early returns after SKIP_PAGE, so the page
				// context is always released.
				if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
			}
		}


		/**
		 * Takes a handler from the pool and renders TaskListModuleView with the given parameters.
		 * The handler goes back to the pool only when the page continues; on SKIP_PAGE the method
		 * returns true without handing it back.
		 */
		private boolean _jspx_meth_client_showView_0(PageContext _jspx_page_context, String viewParams)
		throws Throwable {
//  client:showView
			com.adventnet.client.view.web.ShowViewTag _jspx_th_client_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_client_showView_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
			_jspx_th_client_showView_0.setPageContext(_jspx_page_context);
			_jspx_th_client_showView_0.setParent(null);
			_jspx_th_client_showView_0.setViewName("TaskListModuleView");
			_jspx_th_client_showView_0.setViewParams(viewParams);
			_jspx_th_client_showView_0.doStartTag();
			if (_jspx_th_client_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_0);
			return false;
		}


		/**
		 * Follows the same steps as the task-list helper but renders TimeEntryListView with the
		 * module-and-id parameters.
		 */
		private boolean _jspx_meth_client_showView_1(PageContext _jspx_page_context, String viewParams1)
		throws Throwable {
//  client:showView
			com.adventnet.client.view.web.ShowViewTag _jspx_th_client_showView_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_client_showView_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
			_jspx_th_client_showView_1.setPageContext(_jspx_page_context);
			_jspx_th_client_showView_1.setParent(null);
			_jspx_th_client_showView_1.setViewName("TimeEntryListView");
			_jspx_th_client_showView_1.setViewParams(viewParams1);
			_jspx_th_client_showView_1.doStartTag();
			if (_jspx_th_client_showView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_1);
			return false;
		}
	}
