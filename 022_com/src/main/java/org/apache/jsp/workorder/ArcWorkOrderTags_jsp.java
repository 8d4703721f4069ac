/*
 * Renders an HTML fragment listing the tags attached to one archived work order, preceded by a
 * head section that picks stylesheets and loads the shared scripts. The single service method
 * first builds the head from the request, the session user type, the portal ID and the locale,
 * with the build number appended to every asset URL. It then reads the woID parameter, asks the
 * archive utility for a table of tag IDs to names, and writes one escaped cell per tag. Any
 * failure other than a skip-page signal discards buffered output and is passed to the page
 * context's exception handling.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.helpdesk.util.WorkOrderArchiveUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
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
import org.json.JSONObject;

public final class ArcWorkOrderTags_jsp extends HttpJspBase
    implements JspSourceDependent {

  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
  }

  /**
   * Maps each dependency path to -1 as its timestamp; if a path occurs twice, the first entry is
   * kept.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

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
      // Requests a session-backed page context with an 8192-byte output buffer that flushes
      // automatically, so the session lookup below has a session to return.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // A fromPage request attribute selects the charset meta tag; without it the IE compatibility
      // tag is written instead.
      if(request.getAttribute("fromPage")!=null){
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
      }else{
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

	SDResourceBundle bnd = new SDResourceBundle(request);

      out.write('\n');

	String buildNum = SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil.getInstance();

      out.write('\n');

	String sdUserType = (String) session.getAttribute("userType");
	final String defaultThemeLink = "/style/default-theme.css";
	final String scpimagesLink = "/style/scpimages.css";
	final String baseCustomThemesURI = "/custom/style/themes_";
	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	String defaultThemeLinkTemp = defaultThemeLink;
	String scpimagesLinkTemp = scpimagesLink;
	// Only requesters with a known portal get the per-portal theme and grey image sheet; for
	// example portal 5 yields "/custom/style/themes_5.css".
	if("Requester".equals(sdUserType) && sessionPortalID != null){
		defaultThemeLinkTemp = baseCustomThemesURI + sessionPortalID + ".css";
		scpimagesLinkTemp = "/style/scpgreyimages.css";
	}
	ServiceDeskUtil.getInstance().getDidNumber();

      out.write("\n<script>var scp_obj = ");
      out.print(scp_Object);
      // The build number goes into each asset URL as a query string, so a new build changes the
      // URL and forces browsers to fetch the asset again.
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLinkTemp);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLinkTemp);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
    Locale loc = ResourcesUtil.getInstance().getLocale(request);
    String cssLink = "/style/style.css";
    // A Chinese locale, whose language code is compared after trimming and ignoring case, switches
    // to the zh stylesheet; a null locale keeps the default.
    if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
    	cssLink = "/style/style_zh.css";
    }
    // Marks the request so that code handling it later can tell the stylesheets have already been
    // written.
    request.setAttribute("CSS_SET", "true");

      // The flag is printed inside quotes, so the script gets the text 'true' or 'false' rather
      // than a boolean.
      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum );
      // Gives htmlArea, isFusion and include_config defaults only when the page has not already
      // defined them, then loads the scripts with the context path and the locale string.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc != null ? loc.toString() : "");
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n");

	String woID = request.getParameter("woID");

      out.write('\n');
      out.write('\n');

	// The woID parameter is passed through unchecked; a null table is treated as having no tags.
	Hashtable tagNames = WorkOrderArchiveUtil.getInstance().getTagsForArcWO(woID);

	int size = 0;
	if(tagNames != null){
		   size = tagNames.size();	
	}
	 int tagCount=0;
	 // The header and the tag table are opened only when at least one tag exists.
	 if(size > 0){	 	 	
  
    		
      out.write("\n  <div class=\"clearboth\">\n    <table border=\"0\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" class=\"rv-hdr\">\n    <tbody><tr><td class=\"rv-hdr-bdr\" colspan=\"2\"><span class=\"rv-hdr-txt fl\">");
      out.print(bnd.getString("scp.request.tags"));
      out.write("</span> \n\n    </td></tr> \n    </tbody></table> \n    </div>\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" style=\"clear:both; margin-top:6px;\" >\n    <tr>\n    ");
   
	    	Long tagId;
			String tagName;
		    	
			// Hashtable key order is not defined, so tags may appear in any order.
			Enumeration e = tagNames.keys();
			while(e.hasMoreElements()) { 	
			 	tagCount = tagCount+1;
			 	// Keys must be Long and values String; any other type throws ClassCastException,
			 	// which the catch block below handles.
			 	tagId = (Long)e.nextElement();
			 	tagName = (String)tagNames.get(tagId);
			 	
      out.write("\n\n\n        <td>\n        <div class=\"requesttags\" id=\"tagNames\" style=\"margin-left:0px; margin-right:8px;\" >");
      // ResponseUtils.filter escapes HTML special characters so a tag name cannot inject markup
      // into the page.
      out.print( org.apache.struts.util.ResponseUtils.filter(tagName) );
      out.write("</div>\n\n        ");
   }} 
      out.write("\n        </td>\n        </tr>\n        </table>\n");
    } catch (Throwable t) {
      // A SkipPageException means the page stopped on purpose, so it is left alone; any other
      // error clears unflushed output before the page context handles it.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path so the page context is always returned to the factory, even after an
      // error.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
