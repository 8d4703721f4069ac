/*
 * Renders an HTML fragment listing a solution's comments, taken from the COMMENTS request
 * attribute. The head section comes from the included SDPIncludes and HTMLDoctype fragments. It
 * picks theme, image and locale stylesheets from the session user type, portal ID and request
 * locale, and adds the build number to each link. The body prints one table row per entry in the
 * DETAILS array. It then emits scripts that write the comment count into the elements with ids
 * commentCount and noOfCommets.
 */
package org.apache.jsp.kbase;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Locale;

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

import org.json.JSONArray;
import org.json.JSONObject;

public final class NLSolutionComments_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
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

out.write("\n\n\n\n");
      out.write("<html>\n<head>\n\t");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n");

// A fromPage request attribute selects the charset meta tag; without it, the IE=Edge compatibility
// tag is written instead.
if(request.getAttribute("fromPage") != null){
          
out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");

}else{
 
out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");

}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n");
 SDResourceBundle bnd = new SDResourceBundle(request);
      out.write('\n');
 String buildNum =SDDataManager.getInstance().getBuildNumber(); 
 SDAuthorizationUtil.getInstance();
      out.write('\n');
 String sdUserType =(String)session.getAttribute("userType"); 
    String defaultThemeLink = "/style/default-theme.css";
    String scpimagesLink = "/style/scpimages.css";
    Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
    JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
    // Requesters inside a portal get that portal's theme file plus the grey image sheet, so portal
    // ID 3 yields "/custom/style/themes_3.css". Everyone else keeps the default links.
    if("Requester".equals(sdUserType) && sessionPortalID != null) {
    	defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
    	scpimagesLink = "/style/scpgreyimages.css";
    }
    ServiceDeskUtil.getInstance().getDidNumber();
  
      out.write("\n<script>var scp_obj = ");
      // Each stylesheet and script URL carries the build number as its query string, so every URL
      // changes when the build changes.
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
 boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
 Locale loc =				 ResourcesUtil.getInstance().getLocale(request);
 		String cssLink = "/style/style.css";
				// Only the language code "zh", trimmed and compared case-insensitively, switches
				// to the Chinese stylesheet.
				if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){ 
				cssLink = "/style/style_zh.css";
                                }


// CSS_SET records on the request that the stylesheets have been written.
request.setAttribute("CSS_SET","true");

      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\t\t\n\t");

	Long userID = (Long)request.getSession().getAttribute("userID");
	String userType = (String)request.getSession().getAttribute("userType");
      out.write("\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" >\n\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n\t\t\n                <tr><td>\n\t\t");
// With no COMMENTS attribute, neither the table nor the empty-list message is written, and count
// stays 0.
JSONObject mainJson = (JSONObject)request.getAttribute("COMMENTS");
	int count =0;
	if(mainJson != null ){
		if(mainJson.has("DETAILS")){
			JSONArray commentsArr = (JSONArray)mainJson.get("DETAILS");
			count = commentsArr.length();
      out.write("\n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\"  width=\"100%\" class=\"mt10\" >\n\t\n\t\t\t\t");

				for(int i=0;i<count;i++){
					JSONObject json = (JSONObject)commentsArr.get(i);
					String comment = (String) json.get("COMMENT");
					// Escaping happens before newlines become &nbsp;, so markup inside the comment
					// text is escaped while the inserted entity reaches the page unchanged.
					comment = org.apache.struts.util.ResponseUtils.filter(comment).replaceAll("\n", "&nbsp;");
				
      out.write("\n\t\t\t\t\n\t\t\t<tr class=\"CoCommts\">\n\t\t\t\t<td  class=\"bbot pb10 pt10\"><img src=\"/images/nophoto.gif\" hspace=\"15\" width=\"36\" border=\"0\" /> </td>\n\t\t\t\t<td  class=\"bbot pb10 pt10\" width=\"98%\">\t\t\t\t\t\n\t\t\t\t\t<span class=\"grey333 normalbold \">");
      // USERNAME is converted with String.valueOf and escaped, while DATE is printed as stored.
      out.print( org.apache.struts.util.ResponseUtils.filter(String.valueOf(json.get("USERNAME"))) );
      out.write("</span>  \n\t\t\t\t\t<span class=\"grey888  ml10\">");
      out.print( json.get("DATE") );
      out.write("</span>                                        \n\t\t\t\t\t<div class=\"grey333  mt5\">\n\t\t\t\t\t\t");
      out.print(comment );
      out.write("                                            \n                                        </div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\n\t\t\t");

				}
			
      // The count goes as a one-element array to getMessageForKey, which fills the
      // scp.solution.comments.count message. The result replaces the contents of #commentCount.
      out.write("\n\t\t\t</table>\n\t\t\t<script>\n\t\t\t\tvar arg = new Array('");
      out.print( count );
      out.write("');\n     \t\t\t\tvar countTxt = getMessageForKey($Html('scp.solution.comments.count'),arg);\n                                jQuery('#commentCount').html(countTxt);\t\t\t\t\n\t\t\t</script>\n\t\t\t");

		}
		else{
			
      // A COMMENTS object without DETAILS shows the localized no-comments text from the resource
      // bundle instead of a table.
      out.write("\n\t\t\t\t<div class=\"mt20\"><span class=\"grey999 \">");
      out.print( bnd.getString("scp.activity.noComentsAvailable") );
      out.write("</span></div>\n\t\t\t");

		}
      out.write("                        \n\t\t");
                        
	}
	
      // Runs in every case, so #noOfCommets shows 0 when there is no comment list.
      out.write("\n\t\t<script>\n\t\t\tjQuery('#noOfCommets').html('");
      out.print( count );
      out.write("');\n\t\t</script>\n\t\t\n\t\t</td></tr>\n\t</table>\n</body>\n\n</html>\n\n\n");
    } catch (Throwable t) {
      // SkipPageException is ignored. Other errors clear the buffered output and go to the page
      // context's handler, and the finally block releases the page context.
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
