/*
 * Associates incident work orders with a change or removes them from it, after writing the shared
 * page head. The page stops with a message if ITIL is not enabled. Otherwise it syncs the
 * session's userType with the current user type and writes the stylesheet and script includes,
 * plus a theme stylesheet when a userID is in the session. It then returns unless the user holds
 * the ModifyChanges permission. The DELETE or ASSOCIATE parameter then picks the
 * ChangeManagementUtil call, and a script reloads the calling window afterwards.
 */
package org.apache.jsp.change;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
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
import javax.servlet.jsp.SkipPageException;

public final class AssociateIncidents_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static java.util.Vector _jspx_dependants;

  static {
    // Lists three fragment paths, which getDependants maps to -1L each, e.g.
    // "/common/CheckLicense.jspf" -> -1.
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/common/CheckLicense.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
  }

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
    javax.servlet.jsp.PageContext _jspx_page_context = null;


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
// Returning inside the try block still runs the finally clause, so the page context is released.
if(!HdServiceDeskUtil.getInstance().isITILEnabled()){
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

// resets the user type.
// if the user type is same then it is not reset.
String utype = FDServiceDeskUtil.getInstance().getUserType();
// The attribute is written only when it differs from the stored value. When the user type is null
// it is removed instead, so the later userType checks see no user type.
if(utype != null && !utype.equals((String)session.getAttribute("userType"))){
    session.setAttribute("userType",utype);
} 
if(utype == null){
    session.removeAttribute("userType");
}


	String loginname = (String) request.getAttribute("loginName");
	SDResourceBundle bnd = new SDResourceBundle(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber(); //to add with resources for the browser not to cache.	
	SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	

    Locale loc = ResourcesUtil.getInstance().getLocale(request);
    

	// The CSS_SET request attribute ensures the main stylesheet link is written only once per
	// request. A locale whose language is "zh" selects the alternate stylesheet. The build number
	// is appended as a query string.
	if(request.getAttribute("CSS_SET")==null){
	String cssLink = "/style/style.css";
	if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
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
      
	String tabNameForCss = (String) request.getAttribute("tabName");
	ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
	// The asset stylesheet is added only when tabName equals one of three localized header labels:
	// inventory, purchase or contracts.
	if(tabNameForCss!=null && ((tabNameForCss.equals(bndForCss.getString("sdp.header.inventory"))) || (tabNameForCss.equals(bndForCss.getString("sdp.header.purchase"))) || (tabNameForCss.equals(bndForCss.getString("sdp.header.contracts"))))){
      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
}
      out.write('\n');
// A session with a userType gets the full script set, built from the context path, build number
// and locale. Without a userType, only common.js and validation.js are included.
if(request.getSession().getAttribute("userType")!=null){ 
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
 } else { 
      out.write("\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print( request.getContextPath() );
      out.write("/scripts/common.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print( request.getContextPath() );
      out.write("/scripts/validation.js?");
      out.print(buildNum);
      out.write("\"></script>");
 } 
      String sdUserType = (String)session.getAttribute("userType");
      
      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");
 String themeName= (String)request.getAttribute("ThemeName");
		System.out.println("--------99-----------"+themeName);
        String hrefValue="/style/blueskin.css";
        String themeNames="Blue";
// The theme link is written only for a session with a userID. Green and Gray switch the
// stylesheet; Blue and any other name keep blueskin.css.
if(session.getAttribute("userID")!=null){
	Long userIdForTheme = (Long)session.getAttribute("userID");
	themeNames = FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
	if(themeNames.equals("Green")){
		hrefValue="/style/greenskin.css";
	}else if(themeNames.equals("Blue")){
		hrefValue="/style/blueskin.css";
	}else if(themeNames.equals("Gray")){	
		hrefValue="/style/grayskin.css";					
	}      
      out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");
} 
      out.write('\n');
      out.write('\n');
      out.write("\n<script src='/scripts/ITILCommon.js' type='text/javascript'></script>\n<script src='/scripts/ProblemScripts.js' type='text/javascript'></script>\n\n\n<head>\n</head>\n");
// Without the permission the page ends with no further output; the finally clause still releases
// the context.
if(!sdpAuthUtil.isUserPermitted(request,"ModifyChanges")){return;}

	String probId=request.getParameter("CHANGEID");
	String[] incidents=request.getParameterValues("WORKORDERID");
	// A "checkbox" parameter, when present, overrides CHANGEID as the change id.
	if(request.getParameter("checkbox")!=null){
		probId=request.getParameter("checkbox");
	}

// DELETE is checked first, so it wins when both flags are sent; with neither flag nothing is
// changed. The WORKORDERID values are passed exactly as received, which is null when none were
// sent.
if(request.getParameter("DELETE")!=null){	
	ChangeManagementUtil.getInstance().dissociateIncidentsFromChange(probId, incidents, session.getAttribute("userID"));
      // After dissociation the parent window is reloaded.
      out.write("\n\t<script>\n\t\tparent.location.reload();\n\t</script>\n\t");
}else if(request.getParameter("ASSOCIATE")!=null){
	ChangeManagementUtil.getInstance().associateIncidentsToChange(probId, incidents, session.getAttribute("userID"));
      // After association the opener window is reloaded and this window closes itself.
      out.write("\n\t<script>\n\t\twindow.opener.location.reload();\n\t\twindow.close();\n\t</script>\n\t");
}
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // Any throwable other than SkipPageException clears the buffer and is passed to the page
      // context's handlePageException.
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
