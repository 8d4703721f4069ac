/*
 * Deletes one problem record on request. It runs the same license check, user-type sync,
 * stylesheets, scripts and theme skin as the close page, then requires the DeleteProblems
 * permission. It passes the PROBLEMID parameter to deleteProblem and uses the boolean result. On
 * success, a script sends the parent window to the problem list under the request's context path;
 * on failure, a localized message is written into the page. When PROBLEMID is absent, the deleted
 * flag stays true, so the page redirects without deleting anything.
 */
package org.apache.jsp.problem;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.servicedesk.problem.ProblemManagementUtil;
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

public final class DeleteProblem_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the three included fragments, filled once in the static block.
   */
  private static Vector dependants;
  static {
    dependants = new Vector(3);
    dependants.add("/common/CheckLicense.jspf");
    dependants.add("/jsp/SDPIncludes.jspf");
    dependants.add("/jsp/HelpdeskIncludes.jspf");
  }

  /**
   * Builds a new map on each call, mapping each fragment path to -1L. On duplicate paths the first
   * entry is kept, and a null Vector gives null.
   */
  public java.util.Map<String, Long> getDependants() {
    return dependants == null ? null : ((java.util.List<?>) dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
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
 
		// With the license flag off, only the message is written, then the method returns; the
		// finally block still releases the page context.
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
      String utype = FDServiceDeskUtil.getInstance().getUserType();
      // The session's userType is set when it differs from the current user type and removed when
      // the lookup gives null, which decides the script branch below.
      if (utype != null && (!utype.equals((String)session.getAttribute("userType"))))
    		session.setAttribute("userType", utype);
      if(utype == null)
    		session.removeAttribute("userType");
      String loginname = (String)request.getAttribute("loginName");
      SDResourceBundle bnd = new SDResourceBundle(request);
      String buildNum = SDDataManager.getInstance().getBuildNumber();
      SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
      Locale loc = ResourcesUtil.getInstance().getLocale(request);

      
			// CSS_SET keeps the base stylesheet from being written more than once in one request.
			if (request.getAttribute("CSS_SET") == null)
			{	
				String cssLink="/style/style.css";
				// A "zh" locale language picks the other stylesheet; a null locale keeps
				// style.css.
				if(loc != null && (loc.getLanguage().trim().equalsIgnoreCase("zh")))
				{
					cssLink="/style/style_zh.css";
				}
			
      out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");

				request.setAttribute("CSS_SET","true");
			}


      String tabNameForCss = (String)request.getAttribute("tabName");
      ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
      // assetStyle.css is written only when tabName matches one of three localized header labels.
      if(tabNameForCss != null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")) ))
			{
			
      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");

			}
		
      out.write('\n');
 
	// A session with a userType loads the full script set; any other session gets only common.js
	// and validation.js.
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

	
    String themeName = (String)request.getAttribute("ThemeName");
    System.out.println("--------99-----------"+themeName);
    String hrefValue = "/style/blueskin.css"; 
    String themeNames ="Blue";
    // The skin stays Blue unless the session holds a userID; then the user's theme picks one of
    // three skins, and any other name keeps blueskin.css.
    if ( session.getAttribute("userID")!=null )
    {
    Long userIdForTheme = (Long)session.getAttribute("userID") ;
    themeNames = FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
    
    if (themeNames.equals("Green")) {
      hrefValue = "/style/greenskin.css"; }
    else if (themeNames.equals("Blue")) 
    {
      hrefValue = "/style/blueskin.css"; }
    else if (themeNames.equals("Gray")) 
    {
      hrefValue = "/style/grayskin.css"; }
      
      out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");
 }
       
      out.write("\n\n");
      out.write("\n\n");
	// Without the DeleteProblems permission the page ends after the header.
	if(!sdpAuthUtil.isUserPermitted(request, "DeleteProblems")){ return; } 

	// Starts as true, so a request without PROBLEMID takes the redirect branch.
	boolean deleted = true;
	if(request.getParameter("PROBLEMID")!=null)
	{
		// A non-numeric PROBLEMID makes new Long throw NumberFormatException, which is handed to
		// handlePageException by the catch block.
		deleted = ProblemManagementUtil.getInstance().deleteProblem(new Long(request.getParameter("PROBLEMID")));
	} 
if(deleted) { 
      // The redirect target includes the request's context path before /Problems.cc.
      out.write("\n\t<script>\n\t\tparent.location.href=\"");
      out.print(request.getContextPath());
      out.write("/Problems.cc\";\n\t</script>\n");
	} else {
      out.write('\n');
      out.write('\t');
      // The failure text comes from the request's resource bundle and is written as plain page
      // text rather than a script.
      out.print(bnd.getString("sdp.problem.problemnotdeleted"));
      out.write('\n');
 } 
      out.write('\n');
    }
    catch (java.lang.Throwable t) {
      // SkipPageException is ignored. Other throwables clear the buffer and go to
      // handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null)
        {
        	_jspx_page_context.handlePageException(t);
        }
      }
    }
    finally {
      // Releases the page context on every path, including the early returns above.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
