/*
 * Renders the incidents linked to a change inside a frame and then copies that markup into the
 * parent page. After the license check, the session userType sync and the head markup, it reads
 * the view context that the request must carry in VIEW_CTX. It also stores a PERSONALIZE flag in
 * the session. Associate and detach buttons appear according to the user's permissions. Then a
 * pooled ShowViewTag embeds the AssociatedChangeIncidents view for the CHANGEID parameter. The tag
 * pool is created in _jspInit, borrowed per request, and released in _jspDestroy.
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

public final class ShowAssociatedIncidents_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {


  /**
   * Four included fragment paths, filled once when the class loads.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(4);
    _jspx_dependants.add("/common/CheckLicense.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * Pool of ShowViewTag handlers for bodiless showView tags with viewName and viewParams
   * attributes. It is null until _jspInit runs.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewParams_viewName_nobody;

  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspInit() {
    // Must run before any request, because _jspx_meth_client_showView_0 takes handlers from this
    // pool.
    _jspx_tagPool_client_showView_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    // Releases the pooled handlers when the page is taken out of service.
    _jspx_tagPool_client_showView_viewParams_viewName_nobody.release();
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
      // Arguments are: no error page URL, a session is needed, an 8192-byte buffer, and autoflush
      // on.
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

      // Without ITIL enabled, only the message is written and the page stops before the view
      // context is read.
      if(!HdServiceDeskUtil.getInstance().isITILEnabled()){
      
      out.write("\n\tLicense not enabled for Problem Management ...\n\t");

		return;
      }

      out.write("\n\n\n\n\n\n\n");

	String utype = FDServiceDeskUtil.getInstance().getUserType();
	// Updates the session userType only when it differs from the current type and removes it when
	// that type is null; the script branch below depends on it.
	if (utype != null && !utype.equals(((String)session.getAttribute("userType")))) 
	{
		session.setAttribute("userType", utype);	
	}
	if (utype == null) 
	{
		session.removeAttribute("userType");
	}	

      out.write("\n\n\n\n\n");
String loginname=(String)request.getAttribute("loginName"); 
	SDResourceBundle bnd = new SDResourceBundle(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	// CSS_SET keeps the favicon and base stylesheet to one copy per request. The zh stylesheet is
	// used when the locale language is Chinese.
	if(request.getAttribute("CSS_SET") == null){
		String cssLink = "/style/style.css"; 
		
		if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) 
		{
			cssLink = "/style/style_zh.css"; 
		}

      out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink );
      out.write('?');
      out.print(buildNum );
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum );
      out.write("\"-->\n\t");

	request.setAttribute("CSS_SET", "true");
	}

String tabNameForCss=(String)request.getAttribute("tabName"); 
ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request); 
// The asset stylesheet is added only when tabName equals one of three localized header labels.
if(tabNameForCss!=null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory"))  || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")))){

      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
}

      out.write('\n');
if(request.getSession().getAttribute("userType")!=null){

      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script>includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print( buildNum );
      out.write("','");
      out.print(loc.toString());
      out.write("');</script>\n<script>includeScripts('");
      out.print(request.getContextPath());
      out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- ï¿½ Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
}else{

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
// The theme link is written only for a session with userID. Green, Blue and Gray select their
// skins, and any other name keeps blueskin.css.
if((session.getAttribute("userID"))!= null){
	Long userIdForTheme=(Long)session.getAttribute("userID") ; 
	  themeNames=FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
	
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
      out.write("\n\n");

	
      out.write("\n");
        
	// VIEW_CTX must be set as a request attribute before this page runs, since its unique and
	// reference ids are read here.
	ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
	String uid = viewContext.getUniqueId();
	String themeDir = (String)request.getAttribute("THEME_DIR");
	String referenceId = viewContext.getReferenceId();
        
	// Only the exact strings TRUE and FALSE change the session flag; any other value, such as
	// lowercase true, or no parameter leaves it as it was.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
		session.setAttribute("PERSONALIZE", "TRUE");
	}
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
		session.setAttribute("PERSONALIZE", "FALSE");
	}

      // Clicks anywhere in this frame call the parent's hideCustomizationMenu, so the parent must
      // define it.
      out.write("<script>document.onclick = parent.hideCustomizationMenu;</script>\n");

	
      out.write("\n<div id=\"Incident\">\n\t<table width=\"100%\" class=\"subtabcontents\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t<tr>\n\t\t\t<td width=\"100%\">\n\t\t\t\t<br>\n\t\t\t\t<table width=\"98%\" class=\"filter\" align='center' border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t");

				// Both buttons need ModifyChanges. The associate button also needs ViewRequests,
				// while detach needs only ModifyChanges.
				if(sdpAuthUtil.isUserPermitted(request, "ModifyChanges")){
					if(sdpAuthUtil.isUserPermitted(request, "ViewRequests")){
					
      out.write("\n\t\t\t\t\t\t\t\t\t<button onClick=\"NewWindow('SearchChangeIncidents.cc?CHANGEID=");
      out.print(escapeJs(request.getParameter("CHANGEID")));
      out.write("&TYPE=OPEN&CATEGORYID=");
      out.print(escapeJs(request.getParameter("CATEGORYID")));
      out.write("','Associate_Incident','850','400','yes','center')\" class=\"formStyleButton\" style=\"font-weight: normal;\" title=\"");
      out.print(bnd.getString("sdp.problem.attachlinktitle"));
      out.write("\">");
      out.print(bnd.getString("sdp.problem.attachlink"));
      out.write("</button>\n\t\t\t\t\t\t\t\t\t");

					}
					
      out.write("\n\t\t\t\t\t\t\t\t&nbsp;&nbsp;&nbsp;<button onClick=\"disassociateChangeIncident('");
      out.print(escapeJs(request.getParameter("CHANGEID")));
      out.write("')\" class=\"formStyleButton\" style=\"font-weight: normal;\" id='DetachLink' title=\"");
      out.print(bnd.getString("sdp.problem.detachlinktitle"));
      out.write("\">");
      out.print(bnd.getString("sdp.problem.detachlink"));
      out.write("</button>\n\t\t\t\t\t\t\t\t");

				}
				
      out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t<td id=\"AssociatedChangeIncidents_NAV\" width='60%' style='display:none;'>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\t\n\t\t\t\t<table width=\"98%\" align='center' border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td align='right'>\n\t\t\t\t\t\t\t<form name=\"AssIncForm\" onSubmit=\"return updateFormValues('AssociatedChangeIncidents', this);\">\n\t\t\t\t\t\t\t\t");
 // Built from the raw parameter; with no CHANGEID the string is CHANGEID=null.
 String params = "CHANGEID="+request.getParameter("CHANGEID");
      out.write("\n\t\t\t\t\t\t\t\t");
      // If the tag's end asks to skip the page, the method returns at once and the closing markup
      // and parent script are not written.
      if (_jspx_meth_client_showView_0(_jspx_page_context, params))
        return;
      // The closing script copies the Incident div's markup into the parent's incidentDetails,
      // then has the parent refresh its associated-incident count and tips.
      out.write("\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t</form>\t\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\t\n\t\t\t</td>\n\t\t</tr>\n\t</table>\t\n</div>\n<script>\n\tparent.document.getElementById(\"incidentDetails\").innerHTML = document.getElementById(\"Incident\").innerHTML;\n\tparent.populateAssChangeIncCount();\n\tparent.loadTip();\n</script>\n");
    } catch (Throwable t) {
      // A SkipPageException ends quietly. Other throwables clear buffered output and go to
      // handlePageException, and the page context is released on every path.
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

/**
 * Takes a handler from the pool, sets it with no parent tag, the view name and params, and runs
 * its start and end tags. On SKIP_PAGE it returns true without giving the handler back; otherwise
 * it returns the handler to the pool and false.
 */
private boolean _jspx_meth_client_showView_0(PageContext _jspx_page_context, String params)
        throws Throwable {
    //  client:showView
    ShowViewTag _jspx_th_client_showView_0 = (ShowViewTag) _jspx_tagPool_client_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_client_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_client_showView_0.setParent(null);
    _jspx_th_client_showView_0.setViewName("AssociatedChangeIncidents");
    _jspx_th_client_showView_0.setViewParams(params);
    int _jspx_eval_client_showView_0 = _jspx_th_client_showView_0.doStartTag();
    if (_jspx_th_client_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_0);
    return false;
  }

  // Encodes a request value for a JavaScript string literal inside an HTML attribute; null stays null
  private static String escapeJs(String value) {
    if (value == null) {
      return null;
    }
    StringBuilder escaped = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // Only ASCII letters and digits pass through, so quotes, ampersands and angle brackets never
      // appear raw.
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
        escaped.append(c);
      } else {
        escaped.append(String.format("\\u%04x", (int) c));
      }
    }
    return escaped.toString();
  }
}
