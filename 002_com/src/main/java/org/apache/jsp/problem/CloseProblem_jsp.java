/*
 * Handles a request to close one problem record. It first checks a license flag, then writes the
 * shared page header (stylesheets, scripts and theme skin) and checks the ModifyProblems
 * permission. The problem's mandatory and optional field checks then decide the outcome: close the
 * problem at once, show a checkbox form in the parent window's dialog, or report the fields still
 * to fill. The form posts back to this same page with CloseNow set, and that request closes the
 * problem without running the field checks again. Each outcome writes a short script that drives
 * the parent frame rather than a full page.
 */
package org.apache.jsp.problem;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.problem.ProblemManagementUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

public final class CloseProblem_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the three included fragments, filled once in the static block and handed out by
   * getDependants.
   */
  private static Vector dependants;
  static {
    dependants = new Vector(3);
    dependants.add("/common/CheckLicense.jspf");
    dependants.add("/jsp/SDPIncludes.jspf");
    dependants.add("/jsp/HelpdeskIncludes.jspf");
  }

  /**
   * Returns the same shared Vector instance on every call.
   */
  public List getDependants() {
    return dependants;
  }

  // Escapes a value for use inside an HTML attribute
  private static String escapeHtml(String value) {
    if (value == null) return null;
    // The ampersand is replaced first so the entities added by the later replacements are not
    // escaped again; for example "<" becomes "&lt;", not "&amp;lt;".
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&#39;");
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
      // Asks for a session, an 8192-character output buffer and automatic flushing.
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
 
		// With the license flag off, only the message is written and the method returns before any
		// header; the finally block still releases the page context.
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
      // Keeps the session's userType in step with the current user type: it is set when it differs
      // and removed when the lookup gives null, so the script choice below sees the current value.
      String utype = FDServiceDeskUtil.getInstance().getUserType();
      if (utype != null && (!utype.equals((String)session.getAttribute("userType"))))
    		session.setAttribute("userType", utype);
      if(utype == null)
    		session.removeAttribute("userType");
      String loginname = (String)request.getAttribute("loginName");
      SDResourceBundle sdp_bnd = new SDResourceBundle(request);
      String buildNum = SDDataManager.getInstance().getBuildNumber();
      SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
      Locale loc = ResourcesUtil.getInstance().getLocale(request);

      
			// The CSS_SET request attribute stops the base stylesheet and favicon from being
			// written twice when several included parts run in the same request.
			if (request.getAttribute("CSS_SET") == null)
			{	
				String cssLink="/style/style.css";
				// Only a locale whose language is "zh" switches to the other stylesheet; a null
				// locale keeps the default.
				if(loc != null && (loc.getLanguage().trim().equalsIgnoreCase("zh")))
				{
					cssLink="/style/style_zh.css";
				}
			
      out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      // The build number is added as a query string, so each new build gives the stylesheet a new
      // URL.
      out.print(buildNum);
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");

				request.setAttribute("CSS_SET","true");
			}


      String tabNameForCss = (String)request.getAttribute("tabName");
      ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
      // The asset stylesheet is added only when the tabName attribute equals one of three
      // localized header labels from the request's resource bundle.
      if(tabNameForCss != null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")) ))
			{
			
      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");

			}
		
      out.write('\n');
 
	// A session with a userType gets the full script loader, called with the context path, build
	// number and locale; any other session gets only common.js and validation.js.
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
    // The skin defaults to Blue. The user's theme is looked up, and the skin link written, only
    // when the session holds a userID. A theme name other than Green, Blue or Gray keeps
    // blueskin.css.
    String hrefValue = "/style/blueskin.css"; 
    String themeNames ="Blue";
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
      out.write("\n<script src='/scripts/ITILCommon.js' type='text/javascript'></script>\n<script src='/scripts/ProblemScripts.js' type='text/javascript'></script>\n\n\n");
	// Without the ModifyProblems permission the page stops after the header and writes nothing
	// more.
	if(!sdpAuthUtil.isUserPermitted(request, "ModifyProblems")){ return; } 
	if(request.getParameter("PROBLEMID")!=null)
	{
		
		// CloseNow is present only when the option form written below was submitted. The problem
		// is then closed directly and the parent is sent to the problem list.
		if(request.getParameter("CloseNow")!=null)
		{
			// PROBLEMID is parsed with new Long, so a non-numeric value throws
			// NumberFormatException, which reaches the catch block and handlePageException.
			ProblemManagementUtil.getInstance().closeProblem(new Long(request.getParameter("PROBLEMID")), request);
			
			
      out.write("\n\t\t<script>\n\t\t\talert(\"Checked options to be handled. Currently simple closing the problem\");\n\t\t\tparent.location.href=\"/Problems.cc\";\n\t\t</script>\n\t\t");
 return; 
		}
		else
		{
        		DataObject probDO = ProblemManagementUtil.getInstance().getProblemDO(request.getParameter("PROBLEMID"));
			// Entries of the mandatory-field list are joined into the "should be filled" message
			// below, and an entry "Tasks" gets its own sentence. The optional map's keys become
			// checkbox names and its values become the checkbox labels.
			ArrayList list = ProblemAndChangeUtil.getInstance().checkManFields("Problem", probDO);
			HashMap optList = ProblemAndChangeUtil.getInstance().checkOptFields("Problem", probDO);
				
			// With no mandatory entries, an empty optional map closes the problem at once; a
			// non-empty one shows the checkbox form instead.
			if(list.size() == 0)
                        {
                                if(optList.size() > 0)
                                {
				
      out.write("\n\t\t\t<div id='test'>\n\t\t\t<table><tr><td>\n\t\t\t<form target='ProblemFrame' action='/problem/CloseProblem.jsp'>\n\t\t\t\t");
 
					// Each optional entry writes one unchecked checkbox named by its key, followed
					// by the entry's value as text.
					Iterator keyIter = optList.keySet().iterator();
					while(keyIter.hasNext())
					{
						String key = (String) keyIter.next();
				
      out.write("\n\t\t\t\t\t<input name='");
      out.print(key );
      out.write("' type='checkbox'> ");
      out.print(optList.get(key) );
      out.write("<br>\n\t\t\t\t\t");
 
					}
				
      out.write("\n\t\t\t\t<input type='hidden' name=\"PROBLEMID\" value='");
      // The submitted id is escaped because it is echoed into a quoted attribute of the form.
      out.print(escapeHtml(request.getParameter("PROBLEMID")) );
      // The parent's showDialog receives the div's innerHTML. The form's target, ProblemFrame,
      // sends its submission back to this page together with PROBLEMID and CloseNow.
      out.write("'>\n\t\t\t\t<input type='submit' value='Close' name='CloseNow'>\n\t\t\t</form>\n\t\t\t</td></tr></table>\n\t\t\t</div>\n\t\t\t<script>\n\t\t\tparent.showDialog(document.getElementById('test').innerHTML);\n\t\t\t</script>\n\t\t\t");

				}
				else
				{
					ProblemManagementUtil.getInstance().closeProblem(new Long(request.getParameter("PROBLEMID")), request);
					
      out.write("\n\t\t\t<script>\n\t\t\t\tparent.location.href=\"/Problems.cc\";\n\t\t\t</script>\n\t\t\t");

				}
                        }
                        else
                        {
                                StringBuilder builder = new StringBuilder();
				boolean tasksNotClosed = false;
                                // Example: the list ["Priority", "Tasks", "Category"] yields
                                // "Priority, Category" followed by the Tasks sentence. The
                                // separator is added only when the builder already has text, so a
                                // leading "Tasks" entry leaves no stray comma.
                                for(int cnt = 0; cnt < list.size(); cnt++) {
					if("Tasks".equals((String) list.get(cnt))) {
						tasksNotClosed = true;
					} else {
						if(builder.length() > 0) {
                                			builder.append(", ");
						}
                                		builder.append(list.get(cnt));
					}
                                }
				if(tasksNotClosed) {
					builder.append(".<br><br> All the Tasks should be closed before closing the problem.");
				}
				
      // The message is passed to the parent's closeProgressIndicator inside bold tags, with false
      // as the second argument.
      out.write("\n\t\t<script>\n\t\t\tparent.closeProgressIndicator(\"Problem Cannot be closed. The following fields should be filled <b>");
      out.print(builder );
      out.write("</b>\", false);\n\t\t</script>\n\t\t");

                        }
				
		}
	} 
      out.write('\n');
    }
    catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Any other throwable clears the buffered output
      // and is passed to handlePageException.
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
      // Runs on every path, including the early returns, so the page context is always given back
      // to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
