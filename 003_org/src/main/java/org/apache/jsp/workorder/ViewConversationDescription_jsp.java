/*
 * Renders the description of a request, a conversation or a notification as a standalone HTML page
 * that uses jQuery. The markup comes from the DESC entry of the DETAILS request attribute and is
 * followed by an icon that reveals blockquotes. The operation parameter picks the background
 * colour and which setWOFrameHeight call is scheduled, both when quotes are revealed and on
 * document ready. The global Show_Quoted_Content setting decides whether blockquotes start hidden.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.HashMap;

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

public final class ViewConversationDescription_jsp extends HttpJspBase
    implements JspSourceDependent {

  private static java.util.Vector _jspx_dependants;

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  // Keeps an id that is written into script code free of quotes and markup.
  private static String scriptSafeId(String value) {
    // Null stays null. For example, conv-12_a passes through unchanged, while 12'x contains a
    // quote and returns the empty string.
    if (value == null) {
      return null;
    }
    return value.matches("[A-Za-z0-9_-]*") ? value : "";
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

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
      // The content type is set before the writer is obtained, so UTF-8 applies to the whole page.
      response.setContentType("text/html; charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

	out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/Request.js?build=8106\"></script>\n<script type=\"text/javascript\" src=\"/scripts/jquery-1.8.3.min.js?build=8212\"></script>\n<style>\nbody,table,td,span,div {\n\tpadding: 0px;\n\tmargin: 0px;\n\tcolor: #000;\n\tfont: normal 12px Arial, Helvetica, sans-serif;\n}\n</style>\n\n");

SDResourceBundle bnd      = new SDResourceBundle(request);

// DETAILS is cast to a HashMap, and its DESC entry is the markup printed into the body.
HashMap hash = (HashMap) request.getAttribute("DETAILS");
String description = (String) hash.get("DESC");
// The setting defaults to the string false. Only that exact value hides blockquotes at load. Any
// other value leaves them shown and hides the reveal icon instead.
String enableQuotes = com.adventnet.servicedesk.utils.GlobalConfigUtil.getInstance().getGlobalConfigValue("Show_Quoted_Content","Conversation","false");
String bgColor = "#FFFFFF";
// equals is called on operation, so the parameter must be present. requestDesc switches the
// background from #FFFFFF to #FFFFF4.
if(request.getParameter("operation").equals("requestDesc")){
	bgColor = "#FFFFF4";
}

	out.write("\n<html>\n\t<body bgColor=\"");
	out.print(bgColor);
	out.write("\">\n\t\t");
	out.print(description);
	out.write("\n\t\t<br><img src='/images/dot_icon.png' onClick=\"enableQuotedContent();\" style='cursor:pointer' id='viewQuotedContent' title='");
	out.print(bnd.getString("sdp.admin.replytemplate.continuereplycontent"));
	out.write("'><br>\n    </body>\n</html>\n<script>\n\t");
if("false".equals(enableQuotes)){
	// The call works even though disableQuotedContent is declared further down, because function
	// declarations in the same script block are hoisted.
	out.write("disableQuotedContent();");
	}else{
out.write("$(\"#viewQuotedContent\").hide();");}
	out.write("\n\n\t\n\tfunction disableQuotedContent() {\n\t\tif($(\"blockquote\").size() > 0) {\n\t\t\t$(\"blockquote\").hide();\n\t\t}\n\t\telse {\n\t\t\t$(\"#viewQuotedContent\").hide();\t\t\t\n\t\t}\n\t}\n\n\tfunction enableQuotedContent() {\n\t\t$(\"blockquote\").show();\n\t\t$(\"#viewQuotedContent\").hide();\n\t\t");
// Revealing quotes changes the content height, so the frame height is recomputed 10 ms later for
// the matching description type. Ids go through scriptSafeId because they sit in a string nested
// inside another quoted string.
if(request.getParameter("operation").equals("requestDesc")){
		out.write("setTimeout('setWOFrameHeight(\"requestDesc\")', 10); // No I18N");
}
		else if(request.getParameter("operation").equals("conversationDesc")){
		out.write("setTimeout('setWOFrameHeight(\"conversationDesc\", \"");
		out.print(scriptSafeId(request.getParameter("conversationID")));
		out.write("\")', 10); // No I18N");
}
		else if(request.getParameter("operation").equals("notificationDesc")){
		out.write("setTimeout('setWOFrameHeight(\"notificationDesc\", \"");
		out.print(scriptSafeId(request.getParameter("notificationID")));
		out.write("\")', 10); // No I18N");
}
	
		out.write("\t\t\n\t}\n\n\n\t// For Arabic / Hebrew content, the display direction should be RTL. This property would be available in the parent. This needs to be fetched and set to the body so that the main description and conversations are displayed properly in RTL.\n\tdocument.body.style.direction = parent[\"DIRECTION\"]; // No I18N\n\t\n\tvar agentName = navigator.userAgent.toLowerCase();\n\tvar is_ie = ((agentName.indexOf(\"msie\") != -1) && (agentName.indexOf(\"trident\") != -1)); // No I18N\n\tvar timeoutValue = 100;\n\t// In IE, the description does not load sometimes for the first time but loads properly on refreshing. Increasing the timeout to 500 fixed the issue in a few customer environments. So making the change\n\tif(is_ie) {\n\t\ttimeoutValue = 500;\n\t}\n\t\n\t$(document).ready(function(){\n\t\t");
// The same height call is made on document ready, after 100 ms or 500 ms in IE. An operation value
// outside the three handled ones schedules no call.
if(request.getParameter("operation").equals("requestDesc")){
		out.write("setTimeout('setWOFrameHeight(\"requestDesc\")', timeoutValue); // No I18N");
}
		else if(request.getParameter("operation").equals("conversationDesc")){
		out.write("setTimeout('setWOFrameHeight(\"conversationDesc\", \"");
		out.print(scriptSafeId(request.getParameter("conversationID")));
		out.write("\")', timeoutValue); // No I18N");
}
		else if(request.getParameter("operation").equals("notificationDesc")){
		out.write("setTimeout('setWOFrameHeight(\"notificationDesc\", \"");
		out.print(scriptSafeId(request.getParameter("notificationID")));
		out.write("\")', timeoutValue); // No I18N");
}
	out.write("\n\n\t\t// When some links are added to the conversation either through cut/copy/paste or through mail received, the links are getting opened in the same tab. To prevent this, all the \"a\" tags are retrieved and the target is set manually to \"_blank\".\n\t\tvar atags = document.getElementsByTagName(\"a\");\n\t\tfor(var i=0; i<atags.length; i++) {\n\t\t\tvar aObj = atags[i];\n\t\t\taObj.setAttribute(\"target\", \"_blank\");\t\t\n\t\t}\n\t});\n\n</script>\n");

    } catch (Throwable t) {
      // SkipPageException ends the page without further handling. Other errors clear the buffer
      // and go to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
