/*
 * Renders an HTML page listing the Twitter reply history. It writes a document head with theme and
 * stylesheet links stamped with the build number and loads the shared script bundle. It then
 * prints one table per history entry, or a single "no history" message when there are none. All
 * output goes through the JspWriter taken from the page context made at the start of _jspService,
 * and the finally block releases that context on every path. The page ends with a script that
 * calls parent.closeDialog().
 */
package org.apache.jsp.twitter;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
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

import org.json.JSONObject;

public final class TweetHistory_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the included fragments this page depends on; getDependants reports them.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Maps each dependency path to -1L, and the merge function keeps the first value if a path
    // repeats; returns null when the vector was never built.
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
      // Arguments are: no error page URL, a session is needed, an 8192-byte output buffer, and
      // autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the original writer so the catch block can still clear its buffer.
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");

// A fromPage request attribute selects the charset meta tag; without it the IE=Edge compatibility
// tag is written instead.
if(request.getAttribute("fromPage") != null){ 

      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
 }else{

      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n");
      com.adventnet.servicedesk.utils.SDResourceBundle  bnd =new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      out.write('\n');

	String buildNum = SDDataManager.getInstance().getBuildNumber();
	// The returned instance is not used here.
	SDAuthorizationUtil.getInstance();

      out.write('\n');
      
	String sdUserType=(String)session.getAttribute("userType");
	String defaultThemeLink = "/style/default-theme.css";
        String scpimagesLink = "/style/scpimages.css";
	
	
	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	// Only requesters with a portal ID get a portal theme; for portal 3 the link becomes
	// /custom/style/themes_3.css and the grey image sheet replaces scpimages.css.
	if("Requester".equals(sdUserType) && sessionPortalID!= null)  {
		defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
                scpimagesLink= "/style/scpgreyimages.css";
	                        
	}
	// The returned value is discarded.
	ServiceDeskUtil.getInstance().getDidNumber();

      out.write("\n<script>var scp_obj = ");
      // Printed straight into a script as a JavaScript literal; a null object prints as null.
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      // The build number is added as a query string, so the stylesheet URL changes with each
      // build.
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
      
	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = ResourcesUtil.getInstance().getLocale(request); 

	
		String cssLink = "/style/style.css";
				
			// A locale whose language is zh, compared ignoring case and surrounding spaces,
			// switches to the Chinese stylesheet.
			if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
				cssLink = "/style/style_zh.css";
			}
		
	// Records on the request that the stylesheets have been written.
	request.setAttribute("CSS_SET","true");

      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // The inline script gives htmlArea, isFusion and include_config defaults when they are not
      // already truthy, then passes them with the context path and locale string to
      // includeSDPScripts.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\t");


								// Keys are Long reply ids; each value is a HashMap of display
								// strings under TECHNICIAN, REPLYTIME, REPLYMSG, SCREENNAME,
								// TWTTIME and TWTMSG.
								Hashtable hash = com.adventnet.servicedesk.twitter.util.TwitterUtil.getInstance().viewHistoryDetails();
								// An empty table prints only the localized no-history message.
								if(hash.isEmpty())
								{
									
      out.write("\n\n\t\t<div style=\"margin:60px 0px 0px 30px; display:block;\">\n\t\t <span class=\"normalbold\">");
      out.print( bnd.getString("sdp.twitter.view.history.nohistory"));
      out.write("</span>\n\t   \t</div>\n\t   ");

									
								}	
								else
								{
									 // Hashtable key enumeration has no defined order, so entries
									 // are not listed by time.
									 Enumeration e = hash.keys();
									 while(e.hasMoreElements())
										{
									 	Long replyId=(Long)e.nextElement();
										HashMap history = (HashMap)hash.get(replyId);

      // Each entry becomes one table: the technician's reply line and message first, then the
      // contact's screen name, tweet time and tweet text.
      out.write("\n\n\n\n <table class=\"tweetHMTable\" width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n \n\t <tbody>\n\t\t <tr>\n\t\t\t<td colspan=\"2\" class=\"greyTxt tweetHReply\">\n\t\t\t<span class=\"normalbold\">");
      // A missing key prints as null; a value that is not a String throws ClassCastException,
      // which the catch block handles.
      out.print((String)history.get("TECHNICIAN"));
      out.write("</span> ");
      out.print(bnd.getString("sdp.twitter.view.history.repliedon"));
      out.write(' ');
      out.print((String)history.get("REPLYTIME"));
      out.write("\n\t\t\t</td>\n\t</tr>\n\n\t<tr>\n\t\t\t<td class=\"tweethistorycontentimg\" valign=\"top\" align=\"center\"><img src=\"images/spacer.gif\" class=\"THistorySRimg\" hspace=\"10\" border=\"0\"></td>\n\t\t\t\n\t\t\t<td class=\"tweethistorycontent\" valign=\"top\" width=\"100%\"> \n\t\t\t\t<span class=\"tweetmsg\">");
      out.print((String)history.get("REPLYMSG"));
      out.write(" </span> \n\t\t\t</td>\n\t</tr> \n\n\n\t <tr>\n\t\t\t <td colspan=\"2\" class=\"greyTxt tweetHContactTweet\">\n\n\t\t\t <span class=\"normalbold\"> ");
      out.print((String)history.get("SCREENNAME"));
      out.write("</span> ");
      out.print(bnd.getString("sdp.twitter.view.history.tweeton"));
      out.write(' ');
      out.print((String)history.get("TWTTIME"));
      out.write(" </td>\n\t </tr>\n \n \n\t<tr>\n\t\t\t<td class=\"tweethistorycontentimg\" valign=\"top\" align=\"center\"><img src=\"images/spacer.gif\" class=\"THistorycontactimg\" hspace=\"10\" border=\"0\"></td>\n\t\t\t\t\t\n\t\t\t<td class=\"tweethistorycontent\" valign=\"top\" width=\"100%\"> \n\t\t\t<span class=\"tweetmsg\">");
      out.print((String)history.get("TWTMSG"));
      out.write("</span> \n\t\t\t</td>\n\t</tr>  \n\n\n</tbody></table>\n\n");

									}
								}


      // The paging block is sent inside an HTML comment, so the browser does not render it; the
      // closing script then calls parent.closeDialog().
      out.write("\n\n\n <!--paging starts here -->\n\n<!-- paging will not be available for first release. we will take it up this for 2.0 -->\n \n <!--table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n<tbody><tr>\n\t\t<td colspan=\"2\" valign=\"middle\" align=\"right\" height=\"58\"> \n\t\t<div style=\"margin-right: 10px; color: rgb(205, 205, 205);\">\n\t\t<a href=\"#\" class=\"newerlink\">« Newer</a> | <a href=\"#\" class=\"olderlinkactive\">Older »</a>\n\t\t</div> \n\t\t</td>\n\n\t\t \n</tr> \n</tbody></table-->\n\n<!--paging ends here -->\n\n<script>\nparent.closeDialog();\n</script>\n");
      out.write("<!-- $Id$ -->");
    } catch (Throwable t) {
      // SkipPageException means the page stopped on purpose, so it is not reported; any other
      // throwable discards the buffered output and goes to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // A buffer size of 0 means the writer is unbuffered and there is nothing to clear.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on both success and failure so the page context is always handed back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
