/*
 * Renders the panel of problems linked to one change, as a child page whose closing script copies
 * its markup into the parent window. A request first passes a license check that can end the page
 * early. It then writes shared header content: it syncs the user type into the session, adds
 * stylesheets at most once per request, adds scripts chosen by login state, and adds the user's
 * skin. Next come permission-gated associate and detach buttons, followed by the
 * "AssociatedProblems" view, drawn by a pooled tag handler that `_jspInit` creates and
 * `_jspDestroy` releases.
 */
package org.apache.jsp.change;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class ShowAssociatedProblems_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the included fragments this page depends on; filled once in the static block and
   * reported by getDependants.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(4);
    _jspx_dependants.add("/common/CheckLicense.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  private TagHandlerPool _jspx_tagPool_client_showView_viewParams_viewName_nobody;

  public java.util.Map<String, Long> getDependants() {
    // Each path becomes a key mapped to -1L; if two entries produce the same key, the first is
    // kept.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspInit() {
    // Creates the pool once per servlet instance; `_jspService` borrows handlers from it, so this
    // must run before any request is served.
    _jspx_tagPool_client_showView_viewParams_viewName_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    // Frees the pooled tag handlers when the servlet is taken out of service.
    _jspx_tagPool_client_showView_viewParams_viewName_nobody.release();
  }

  // Escapes a request value for use inside a quoted JavaScript string within an HTML attribute.
  private static String escapeForScript(String value) {
    // A null value stays null, and `JspWriter.print` then writes the text "null".
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    // Each character is examined once, so the backslashes added for escapes are never escaped
    // again. For example, O'N<b> becomes O\x27N\x3cb\x3e, which cannot end the quoted string or
    // the attribute.
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\x27"); break;
        case '"': sb.append("\\x22"); break;
        case '<': sb.append("\\x3c"); break;
        case '>': sb.append("\\x3e"); break;
        case '&': sb.append("\\x26"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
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
      // Requests a session, an 8192-byte output buffer and automatic flushing; the content type is
      // set before this point so the writer uses UTF-8.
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

		// Without the license, only a short message is written and the method returns; the finally
		// block still releases the page context.
		if(!HdServiceDeskUtil.getInstance().isITILEnabled())
		{
			out.write("\n\tLicense not enabled for Problem Management ...\n\t");
			return;
		}
	
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");

FDServiceDeskUtil util = FDServiceDeskUtil.getInstance();
String utype = util.getUserType();
// The session's userType is rewritten only when it differs from the current value, and removed
// when no user type is known.
if (utype != null && !utype.equals((String)session.getAttribute("userType"))) {
	session.setAttribute("userType", utype);
}
if (utype == null) {
	session.removeAttribute("userType");
}
String loginname = (String)request.getAttribute("loginName");
SDResourceBundle bnd = new SDResourceBundle(request); 
String buildNum =	SDDataManager.getInstance().getBuildNumber();
SDAuthorizationUtil sdpAuthUtil =  ServiceDeskUtil.getSDAuthorizationUtil();
Locale loc = ResourcesUtil.getInstance().getLocale(request);
// The CSS_SET request attribute ensures the stylesheet links are written only once, even when
// several included pages run this header in one request. A Chinese locale selects `style_zh.css`,
// and the build number is appended as a query string so that each build gets distinct URLs.
if (request.getAttribute("CSS_SET") ==  null) {
String cssVal = "/style/style.css";
if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
	cssVal = "/style/style_zh.css";
}


      out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssVal);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");

	request.setAttribute("CSS_SET", "true"); 
}
String tabNameinclude = (String)request.getAttribute("tabName");
ResourceBundle bnd4 = ResourcesUtil.getInstance().getResourceBundle(request);
// The asset stylesheet is added only when tabName equals one of three localized header labels, so
// the match depends on the request's resource bundle.
if(tabNameinclude != null && (tabNameinclude.equals(bnd4.getString("sdp.header.inventory")) || tabNameinclude.equals(bnd4.getString("sdp.header.purchase")) || tabNameinclude.equals(bnd4.getString("sdp.header.contracts")) )){

      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
}
      out.write('\n');

// A userType in the session selects the full script loader, which receives the context path, the
// build number and the locale. Otherwise only common.js and validation.js are linked.
if(request.getSession().getAttribute("userType")!=null) {


      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script>includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write("',");
      out.write('\'');
      out.print(loc.toString());
      out.write("');</script>\n<script>includeScripts('");
      out.print(request.getContextPath());
      out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
}
else {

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

String sdUserType = (String)session.getAttribute("userType");

      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");


String themeName=(String)request.getAttribute("ThemeName");

System.out.println("--------99-----------"+themeName);
String hrefValue="/style/blueskin.css";
String themeNames="Blue";
// The skin link is written only when a userID is in the session. Green and Gray map to their own
// stylesheets, and any other theme name keeps blueskin.css.
if(session.getAttribute("userID") !=null)
{
Long userIdForTheme=(Long) session.getAttribute("userID");

themeNames=FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
if(themeNames.equals("Green"))
{
hrefValue="/style/greenskin.css";
}
else if(themeNames.equals("Blue"))
{
hrefValue="/style/blueskin.css";
}
else if(themeNames.equals("Gray"))
{
hrefValue="/style/grayskin.css";
}

      out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");

}

      out.write("\n\n\n");

// The VIEW_CTX request attribute must be present, because its ids are read directly.
ViewContext viewctx = (ViewContext) request.getAttribute("VIEW_CTX");
String appname = viewctx.getUniqueId();
String theme_dir = (String) request.getAttribute("THEME_DIR");
String viewid = viewctx.getReferenceId();
// Only the exact values TRUE and FALSE change the session's PERSONALIZE flag; any other value or a
// missing parameter leaves it as it was.
if ((request.getParameter("PERSONALIZE") != null) && request.getParameter("PERSONALIZE").equals("TRUE"))
{
	session.setAttribute("PERSONALIZE", "TRUE");
}
if ((request.getParameter("PERSONALIZE") != null) && request.getParameter("PERSONALIZE").equals("FALSE"))
{
	session.setAttribute("PERSONALIZE", "FALSE");
}

      // A click anywhere in this page calls the parent window's hideCustomizationMenu.
      out.write("<script>document.onclick = parent.hideCustomizationMenu;</script>\n");
      out.write("\n<div id=\"Problem\">\n\t<table width=\"100%\" class=\"subtabcontents\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t<tr>\n\t\t\t<td width=\"100%\">\n\t\t\t\t<br>\n\t\t\t\t<table width=\"98%\" class=\"filter\" align='center' border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t");
 // The associate button needs both ModifyChanges and ViewProblems; the detach button needs only
 // ModifyChanges.
 if(sdpAuthUtil.isUserPermitted(request, "ModifyChanges")){ 
								if( sdpAuthUtil.isUserPermitted(request, "ViewProblems") ) {    

      // Opens SearchProblems.cc in a centred 850x400 popup, filtered to open problems. CHANGEID
      // and CATEGORYID are escaped because they sit inside a single-quoted script string.
      out.write("\n\t\t\t\t\t\t\t\t\t<button onClick=\"NewWindow('SearchProblems.cc?CHANGEID=");
      out.print(escapeForScript(request.getParameter("CHANGEID")));
      out.write("&TYPE=OPEN&CATEGORYID=");
      out.print(escapeForScript(request.getParameter("CATEGORYID")));
      out.write("','Associate_Problem','850','400','yes','center')\" class=\"formStyleButton\" style=\"font-weight: normal;\" title=\"");
      out.print(bnd.getString("sdp.change.attachlinktitle"));
      out.write("\">");
      out.print(bnd.getString("sdp.change.attachlink"));
      out.write("</button>\n\t\t\t\t\t\t\t\t\t");

									}

      out.write("\n\t\t\t\t\t\t\t\t&nbsp;&nbsp;&nbsp;<button onClick=\"disassociateProblem('");
      out.print(escapeForScript(request.getParameter("CHANGEID")));
      out.write("')\" class=\"formStyleButton\" style=\"font-weight: normal;\" id='DetachLink' title=\"");
      out.print(bnd.getString("sdp.change.detachlinktitle"));
      out.write("\">");
      out.print(bnd.getString("sdp.change.detachproblemlink"));
      out.write("</button>\n\t\t\t\t\t\t\t\t");
}//End of ModifyChanges If Condition
      out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t<td id=\"AssociatedProblems_NAV\" width='60%' style='display:none;'>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\t\n\t\t\t\t<table width=\"98%\" align='center' border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td align='right'>\n\t\t\t\t\t\t\t<form name=\"AssProblemForm\" onSubmit=\"return updateFormValues('AssociatedProblems', this);\">\n\t\t\t\t\t\t\t\t");
 // The view receives the change id as a query-style fragment; for example, CHANGEID=42 gives
 // "&CHANGEID=42".
 String viewParams = "&CHANGEID=" + request.getParameter("CHANGEID"); 
      out.write("\n\t\t\t\t\t\t\t\t");
      //  client:showView
      ShowViewTag _jspx_th_client_showView_0 = (ShowViewTag) _jspx_tagPool_client_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_client_showView_0.setPageContext(_jspx_page_context);
      _jspx_th_client_showView_0.setParent(null);
      _jspx_th_client_showView_0.setViewName("AssociatedProblems");
      _jspx_th_client_showView_0.setViewParams(viewParams);
      _jspx_th_client_showView_0.doStartTag();
      // When the end call returns SKIP_PAGE, the method returns at once and the rest of the page
      // is not written.
      if (_jspx_th_client_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
      // Hands the handler back to the pool so later requests can use it.
      _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_0);
      // The closing script copies the Problem div's HTML into the parent's problemDetails element
      // and refreshes the parent's count. This works only when the parent page defines both.
      out.write("\n\t\t\t\t\t\t\t</form>\t\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\t\n\t\t\t</td>\n\t\t</tr>\n\t</table>\t\n</div>\n<script>\n\tparent.document.getElementById(\"problemDetails\").innerHTML = document.getElementById(\"Problem\").innerHTML;\n\tparent.populateAssProblemCount();\n</script>\n\n");
    } catch (Throwable t) {
      // SkipPageException is ignored. Other errors clear any buffered output so no partial page is
      // sent, then go to the page's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs for every path, including the early returns, so the page context is always returned
      // to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
