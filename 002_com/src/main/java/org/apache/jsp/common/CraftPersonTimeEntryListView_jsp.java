/*
 * Renders an HTML block that lists craftsperson time entries. A license flag is checked first, and
 * if it is off only a notice is written. Otherwise the page syncs the session user type and writes
 * stylesheet and script links: the shared ones once per request, plus one theme stylesheet per
 * user. It then writes a header, with an add link for permitted users, and hands the list itself
 * to a pooled ShowViewTag. The tag pool is created in _jspInit and released in _jspDestroy, so
 * renderShowView can only borrow from it between those two calls.
 */
package org.apache.jsp.common;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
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
import javax.servlet.jsp.tagext.Tag;

public final class CraftPersonTimeEntryListView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the fragments included into this page, read by getDependants; each is a fixed path.
   */
  private static java.util.Vector _jspx_includes;

  static {
    _jspx_includes = new java.util.Vector(3);
    _jspx_includes.add("/common/CheckLicense.jspf");
    _jspx_includes.add("/jsp/SDPIncludes.jspf");
    _jspx_includes.add("/jsp/HelpdeskIncludes.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Maps each include path to -1L and keeps the first entry if a path repeats. The three paths
    // here give a three-entry map; a null vector gives null instead of an empty map.
    return _jspx_includes == null ? null : ((java.util.List<?>) _jspx_includes).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Pool of ShowViewTag handlers shared by all requests to this page; renderShowView takes one out
   * and puts it back after a normal end.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ShowViewTag;

  public void _jspInit() {
    _jspx_tagPool_ShowViewTag = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_ShowViewTag.release();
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
      // The charset is fixed before the page context and its writer are obtained, so the body is
      // encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments request a session, an 8192-byte buffer and auto-flush when that buffer
      // fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n");
      out.write("\n");

	if (!HdServiceDeskUtil.getInstance().isITILEnabled()) {
		
      out.write("\n\tLicense not enabled for Problem Management ...\n\t");
// This return still passes through the finally block, so the page context is released even though
// only the notice was written.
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
 
String utype = (String)FDServiceDeskUtil.getInstance().getUserType();
 
// Copies the current user type into the session only when it differs from the stored one, and
// clears the attribute when none is known, so later checks of session "userType" match this
// request.
if(utype!=null && !utype.equals((String)session.getAttribute("userType"))){
	session.setAttribute("userType",utype);
}
if(utype==null){
	session.removeAttribute("userType");
}

String loginname=(String)request.getAttribute("loginName");
SDResourceBundle bnd = new SDResourceBundle(request);
String buildNum="";

buildNum=SDDataManager.getInstance().getBuildNumber();
SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
Locale loc = ResourcesUtil.getInstance().getLocale(request);
// CSS_SET marks the request once the shared links are written, so another page rendered in the
// same request skips them and the links appear once.
if(request.getAttribute("CSS_SET") == null) {
String cssLink = "/style/style.css"; 
// A Chinese locale, for example zh_CN whose language is "zh", selects style_zh.css; a null locale
// keeps the default sheet.
if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh"))
{
	cssLink = "/style/style_zh.css"; 
}


      out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write("?");
      // The build number is appended as a query string, so each build produces new stylesheet
      // URLs.
      out.print(buildNum);
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");

	request.setAttribute("CSS_SET", "true");
}

String tabNameForCss = (String)request.getAttribute("tabName");
ResourceBundle bndForCss=ResourcesUtil.getInstance().getResourceBundle(request);
// The tab name is compared with localized header labels from this request's bundle, so the asset
// stylesheet is added only when the tab text matches the label in the same language; a missing tab
// name skips it.
if(tabNameForCss!=null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")))){


      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");

}

      out.write('\n');
 // A signed-in user type gets the full script bundle, initialised with the context path, build
 // number and locale; without one only the common and validation scripts are linked.
 if (request.getSession().getAttribute("userType") != null) { 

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
      out.write('\'');
      out.write(')');
      out.write(';');
      out.write('<');
      out.write('/');
      out.write('s');
      out.write('c');
      out.write('r');
      out.write('i');
      out.write('p');
      out.write('t');
      out.write('>');
      out.write('\n');
      out.write('<');
      out.write('s');
      out.write('c');
      out.write('r');
      out.write('i');
      out.write('p');
      out.write('t');
      out.write('>');
      out.write('i');
      out.write('n');
      out.write('c');
      out.write('l');
      out.write('u');
      out.write('d');
      out.write('e');
      out.write('S');
      out.write('c');
      out.write('r');
      out.write('i');
      out.write('p');
      out.write('t');
      out.write('s');
      out.write('(');
      out.write('\'');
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

String sdUserType=(String)session.getAttribute("userType");

      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");
 
String themeName = (String) request.getAttribute("ThemeName");
System.out.println("--------99-----------"+themeName);
String hrefValue = "/style/blueskin.css";
String themeNames = "Blue";
// The theme sheet is written only when the session holds a userID, which must be a Long for this
// cast. Green, Blue and Gray map to their skin files; for example "Gray" gives
// /style/grayskin.css, and any other name keeps blueskin.css.
if(session.getAttribute("userID")!=null){
Long userIdForTheme=(Long)session.getAttribute("userID");
themeNames = FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
if(themeNames.equals("Green")){
hrefValue ="/style/greenskin.css";
}else if(themeNames.equals("Blue")){
hrefValue = "/style/blueskin.css";
}else if(themeNames.equals("Gray")){
hrefValue = "/style/grayskin.css";
}

      out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");

}

      out.write('\n');
      out.write('\n');
      out.write("\n\n<div id=\"TimeEntry\">\n\t\t\t<br>\n\t\t\t<table width=\"99%\" align='center' border=\"0\" cellspacing=\"2\" cellpadding=\"0\">\n\n\t<tr> \n\t\t<td align=\"center\" valign=\"middle\" class=\"fonthead\" > \n\t\t\t<table width=\"99%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t<tr> \n\n\t\t\t\t\t\t<td id=\"Conversation\" nowrap>");
      out.print(bnd.getString("sdp.requests.requestcost.craftpersoncostdetails"));
      out.write(" &nbsp;&nbsp;&nbsp;&nbsp;");

		// The add link is shown only to users permitted "ModifyProblems"; others see the heading
		// alone.
		if(sdpAuthUtil.isUserPermitted(request, "ModifyProblems")) {
		
      out.write("<a href=\"javascript:void(0)\" onclick=\"javascript:NewWindow('/CUDCPTimeEntry.cc?ID=");
      // String.valueOf turns a missing parameter into the text "null" before encoding, so the
      // popup URL then carries ID=null. Values are URL-encoded; for example "a b" becomes "a+b".
      out.print(java.net.URLEncoder.encode(String.valueOf(request.getParameter("ID")), "UTF-8"));
      out.write("&MODULE=");
      out.print(java.net.URLEncoder.encode(String.valueOf(request.getParameter("MODULE")), "UTF-8"));
      out.write("&Mode=Add', 'TimeEntry', '500', '500', 'yes', 'center')\"  title='");
      out.print(bnd.getString("sdp.requests.requestcost.addnewcost"));
      out.write("' class=\"linkborder\">");
      out.print(bnd.getString("fd.requests.requestcost.craftpersoncostdetails.add"));
      out.write("</a>");

		}
		
      out.write("\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n\t\n\t\t\t\t<tr>\n\t\t\t\t\t<td align='right'>\n\t\t\t\t\t\t");
      // A true result means the tag asked to skip the rest of the page, so the closing markup is
      // not written; finally still releases the context.
      if (renderShowView(_jspx_page_context))
        return;
      out.write("\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n                <tr class=\"rowSecond\"> \n\t<td nowrap=\"nowrap\" align=\"center\" class=\"botborder\" colspan=\"6\"><img height=\"5\" width=\"1\" src=\"/images/spacer.gif\"/></td>\n</tr>\n\t\t\t</table>\t\n</div>\n<script>\n</script>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other error clears the buffered output and is
      // passed to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns, so each page context obtained above is
      // released.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a tag from the pool, makes it top-level with no parent and points it at the
   * "CraftPersonTimeEntryList" view. It runs start and end but does not use the start result. On
   * SKIP_PAGE it returns true without returning the handler to the pool; otherwise it returns the
   * handler and gives false.
   */
  private boolean renderShowView (PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_view_showview_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ShowViewTag.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_view_showview_0.setPageContext(_jspx_page_context);
    _jspx_th_view_showview_0.setParent(null);
    _jspx_th_view_showview_0.setViewName("CraftPersonTimeEntryList");
    int _jspx_eval_view_showview_0 = _jspx_th_view_showview_0.doStartTag();
    if (_jspx_th_view_showview_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_ShowViewTag.reuse(_jspx_th_view_showview_0);
    return false;
  }
}
