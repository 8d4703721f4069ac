/*
 * Renders an HTML page for the group display view. It writes a page head with the product title,
 * plus stylesheets and scripts chosen from the request locale, the current tab, the session user
 * type and the user's saved theme. It then renders "GroupDisplayView" through a pooled showView
 * tag handler and ends with a script that asks the parent window to refresh its "GroupView"
 * sub-view. Two attributes carry shared state: the request attribute CSS_SET keeps the base
 * stylesheet from being written twice in one request, and the session attribute userType picks the
 * script set. The tag pool is created in _jspInit and released in _jspDestroy, so it lives across
 * requests.
 */
package org.apache.jsp.asset;

import com.adventnet.facilities.asset.util.FDAssetUtil;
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

public final class Groups_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the fragments pulled into this page; getDependants reports them.
   */
  private static java.util.Vector _jspx_includes;
  static {
    _jspx_includes = new java.util.Vector(2);
    _jspx_includes.add("/jsp/SDPIncludes.jspf");
    _jspx_includes.add("/jsp/HelpdeskIncludes.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Maps each include path to -1. If a path appears twice, the merge function keeps the first
    // entry instead of throwing, and a null list yields null.
    return _jspx_includes == null ? null : ((java.util.List<?>) _jspx_includes).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Pool of showView handlers shared by all requests; the tag method borrows a handler from it
   * each time the page is served.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewName_nobody;

  public void _jspInit() {
    _jspx_tagPool_client_showView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_client_showView_viewName_nobody.release();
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
      // Uses a buffer of 8192 bytes with autoflush on. Buffering lets the error path below clear
      // output that has not yet been sent before it hands the exception on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n<html>\n<head>\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");
	
	
	// Keeps the session userType in step with the current user type. It is set when the value
	// changes and removed when none is returned, because the script block further down chooses its
	// scripts by whether this attribute exists.
	String utype=FDServiceDeskUtil.getInstance().getUserType();
	    if(utype!=null && !utype.equals((String)session.getAttribute("userType"))){
    		session.setAttribute("userType",utype); 
	    }
	    if(utype==null){
    		session.removeAttribute("userType"); 
	}

	String loginname=(String)request.getAttribute("loginName");
	SDResourceBundle sdRB = new SDResourceBundle(request);
    	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	ResourcesUtil resUtil = ResourcesUtil.getInstance();
	Locale loc = resUtil.getLocale(request);
	// CSS_SET is a per-request flag, so the base stylesheet link is written only once even when
	// several included pieces run in one request. For example, a locale with language "zh" gets
	// style_zh.css, while "en" gets style.css.
	if(request.getAttribute("CSS_SET") == null){
		String styleJS = "/style/style.css";
		if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
			styleJS = "/style/style_zh.css";
		}

      out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(styleJS);
      out.write('?');
      // Appending the build number as a query string gives each build a distinct URL, so a cached
      // copy from an earlier build is not reused.
      out.print(buildNum);
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");
request.setAttribute("CSS_SET","true");
	}

/**
 * To include the new CSS irrespective of old one
 */
	String tabName =(String) request.getAttribute("tabName");
	ResourceBundle resBundle  = ResourcesUtil.getInstance().getResourceBundle(request);
	// Tab names are compared with localized header strings, so the match works in the request's
	// language; the inventory, purchase and contracts tabs add the asset stylesheet.
	if(tabName !=null && ((tabName.equals(resBundle.getString("sdp.header.inventory"))) || tabName.equals(resBundle.getString("sdp.header.purchase")) || tabName.equals(resBundle.getString("sdp.header.contracts")))){
      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
}
      out.write('\n');
 // When the session has a user type, the full script bundle is loaded by includeSDPScripts with
 // the context path, build number and locale. Without one, only the common and validation scripts
 // are loaded.
 if(request.getSession().getAttribute("userType") != null) { 
 
 
        out.write("\n<script type=\"text/javascript\" src=\"");
        out.print(request.getContextPath());
        out.write("/scripts/IncludeSDPScripts.js?");
        out.print(buildNum);
        out.write("\"></script>\n<script>includeSDPScripts('");
        out.print(request.getContextPath());
        out.write("', true, '");
        out.print(buildNum);
        out.write("','");
        out.print( loc.toString());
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
 
 String sdUserType= (String) session.getAttribute("userType");
 
      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");
        
    String themeName = (String)request.getAttribute("ThemeName");
    System.out.println("--------99-----------"+themeName);
    String hrefValue =  "/style/blueskin.css";
    String themeNames = "Blue";
    
    // The theme link is written only when a userID is in the session. The stored theme name picks
    // the skin; any name other than Green, Blue or Gray keeps the blue default, so "Red" gives
    // blueskin.css.
    if((session.getAttribute("userID")) != null){
    	Long userIdForTheme = (Long)session.getAttribute("userID");
    	themeNames = FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);

    
      
	if(themeNames.equals("Green")){
		hrefValue = "/style/greenskin.css";
    } else if(themeNames.equals("Blue")){
    	hrefValue = "/style/blueskin.css";
    } else if(themeNames.equals("Gray")){
    	hrefValue = "/style/grayskin.css";
    }

      out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");
}
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\t");
      // A true result means the tag asked to skip the rest of the page, so the closing script is
      // not written.
      if (_jspx_meth_client_showView_0(_jspx_page_context))
        return;
      // The parent's shown flag marks the first load. On the first load the flag is only set; on
      // later loads the script schedules refreshSubView("GroupView") in the parent after 1000 ms.
      out.write("\t\n\t<script>\n              if(parent.window.shown)\n             {\n\t   \tparent.setTimeout('refreshSubView(\"GroupView\")',1000);\t\n             }\n             else\n             {\n                parent.window.shown = true;\n              }\n\t</script>\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page on purpose and is swallowed. Any other error discards
      // buffered output and goes to the page context's exception handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early return after the tag, so the page context always
      // goes back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Returns true when the rest of the page must be skipped.
   */
  private boolean _jspx_meth_client_showView_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_showView_0.setPageContext(_jspx_page_context);
    // The handler has no parent because the tag is not nested in another tag. It has no body
    // either, so the result of doStartTag is not used.
    _jspx_th_client_showView_0.setParent(null);
    _jspx_th_client_showView_0.setViewName("GroupDisplayView");
    int _jspx_eval_client_showView_0 = _jspx_th_client_showView_0.doStartTag();
    // On SKIP_PAGE the method returns before reuse, so the handler is not handed back to the pool.
    if (_jspx_th_client_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_client_showView_0);
    return false;
  }
}
