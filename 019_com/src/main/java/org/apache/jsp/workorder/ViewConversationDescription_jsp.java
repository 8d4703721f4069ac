/*
 * Renders an HTML fragment showing the description stored under "DESC" in the request's "DETAILS"
 * map, with newlines turned into <br> tags, followed by an icon and inline script that control
 * whether quoted blockquote content is shown. The global "Show_Quoted_Content" setting decides
 * whether quoted blocks start hidden or the icon is hidden. The "operation" request parameter,
 * where absent means requestDesc, picks which setWOFrameHeight call the script schedules, passing
 * a JavaScript-encoded conversationID or notificationID. All output goes through the page
 * context's buffered writer, and the page context is released in finally.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

public final class ViewConversationDescription_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared factory used by _jspInit and to obtain and release each request's page context.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * No assignment appears in this class, so getDependants returns null.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Both fields are set once per instance from the servlet config; _jspService reads neither of
    // them.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, session required, an 8192-byte buffer and autoflush on. The buffer lets
      // the catch block discard partial output before handling an exception.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
out.write("\n\n\n\n\n");

	XSSEncoder xssEncoder = XSSEncoder.getInstance();

out.write("\n<script type=\"text/javascript\" src=\"/scripts/Request.js?build=8106\"></script>\n<script type=\"text/javascript\" src=\"/scripts/jquery-2.2.4.min.js?build=8212\"></script>\n<script type=\"text/javascript\" src=\"/scripts/jquery-migrate-1.4.1.min.js?build=8212\"></script>\n<style>\n@font-face {\n  font-family: 'Roboto';\n  font-weight: normal;\n  font-style: normal;\n  src: url('/fonts/Roboto-Regular-webfont.eot');\n  src: url('/fonts/Roboto-Regular-webfont.eot?#iefix') format('embedded-opentype'), url('/fonts/Roboto-Regular-webfont.woff') format('woff'), url('/fonts/Roboto-Regular-webfont.ttf') format('truetype');\n}\n@font-face {\n  font-family: 'Roboto Medium';\n  font-weight: normal;\n  font-style: normal;\n  src: url('/fonts/Roboto-Medium-webfont.eot');\n  src: url('/fonts/Roboto-Medium-webfont.eot?#iefix') format('embedded-opentype'), url('/fonts/Roboto-Medium-webfont.woff') format('woff'), url('/fonts/Roboto-Medium-webfont.ttf') format('truetype');\n}\nhtml {\n\tpadding: 0px;\n\tmargin: 0px;\n\tcolor: #333;\n\tfont-family: 'Roboto';\n\tfont-size: 13px;\n");
out.write("\tfont-weight: normal;\n}\nb, strong {\n\tcolor:#000;\n\tfont-family: 'Roboto Medium';\n\tfont-weight: normal;\n}\n.MsoNormal{\n\tmargin:0;\n}\n@font-face {\n\tfont-family: 'sdp-icons';\n\tsrc:url('../fonts/sdp-icons.eot?whcxph');\n\tsrc:url('../fonts/sdp-icons.eot?whcxph#iefix') format('embedded-opentype'),\n\t\turl('../fonts/sdp-icons.ttf?whcxph') format('truetype'),\n\t\turl('../fonts/sdp-icons.woff?whcxph') format('woff'),\n\t\turl('../fonts/sdp-icons.svg?whcxph#sdp-icons') format('svg');\n\tfont-weight: normal;\n\tfont-style: normal;\n}\n.sdp-glyph {\n    display: inline-block;\n    speak: none;\n    font-family: 'sdp-icons' !important;\n    font-style: normal;\n    font-weight: 400;\n    line-height: 1;\n    text-transform: none;\n    position: relative;\n    top: 1px;\n    -webkit-font-smoothing: antialiased;\n    -moz-osx-font-smoothing: grayscale;\n}\n.sdp-glyph-task:before {\n    content: \"\\e912\";\n}\n.sdp-glyph-arrow-right:before {\n    content: \"\\e959\";\n}\n.addnotesattach {\n    background-color: #FFFEEB;\n    padding: 5px !important;\n}\n.chat-reqques-attachment .sdp-glyph {\n");
out.write("    transform: rotate(90deg);\n    color: #868686;\n}\n</style>\n\n");

	SDResourceBundle bnd = new SDResourceBundle(request);
	// Precondition: the forwarding code must set the DETAILS attribute. If it is absent, hash.get
	// throws NullPointerException, which the catch block passes to handlePageException.
	HashMap hash = (HashMap) request.getAttribute("DETAILS");
	String description = "";
	if(hash.get("DESC") != null){
		description = (String) hash.get("DESC");
		// For example, "Hi\nThere" becomes "Hi<br>There". Carriage returns are left as they are.
		description = description.replaceAll("\n", "<br>");
	}
	// Defaults to "false" when unset. Only the exact string "false" makes quoted blocks start
	// hidden.
	String enableQuotes = GlobalConfigUtil.getInstance().getGlobalConfigValue("Show_Quoted_Content", "Conversation", "false");
	String bgColor = "#FFFFFF";
	// The null test must come first, because calling equals on a missing parameter would throw.
	if(request.getParameter("operation") == null || request.getParameter("operation").equals("requestDesc")) {
		bgColor = "#FFFFF4";
	}

out.write("\n<html>\n\t<body> <!-- NO OUTPUTENCODING -->\n\t\t");
// Printed without encoding so that markup in the description renders as HTML, including the
// blockquote elements the script toggles.
out.print(description);
out.write(" <!-- NO OUTPUTENCODING -->\n\t\t<br><img src='/images/dot_icon.png' onClick=\"enableQuotedContent();\" style='cursor:pointer' id='viewQuotedContent' title='");
// Tooltip text is looked up in the resource bundle built for this request.
out.print(bnd.getString("sdp.admin.replytemplate.continuereplycontent"));
out.write("'><br>\n    </body>\n</html>\n<script>\n\t");
// With "false", quoted blocks are hidden at load and the icon reveals them. Any other value leaves
// them visible and hides the icon.
if("false".equals(enableQuotes)){
out.write("disableQuotedContent();");
}else{
out.write("$(\"#viewQuotedContent\").hide();");
}
out.write("\n\n\t");
// These are function declarations, so they are hoisted and the call written earlier in the same
// script block can reach them. disableQuotedContent hides the icon when no blockquote exists, so
// the icon only appears when there is something to reveal.
out.write("\n\tfunction disableQuotedContent() {\n\t\tif($(\"blockquote\").size() > 0) {\n\t\t\t$(\"blockquote\").hide();\n\t\t}\n\t\telse {\n\t\t\t$(\"#viewQuotedContent\").hide();\t\t\t\n\t\t}\n\t}\n\n\tfunction enableQuotedContent() {\n\t\t$(\"blockquote\").show();\n\t\t$(\"#viewQuotedContent\").hide();\n\t\t");
// Showing blockquotes changes the content height, so the frame is resized 10 ms after the reveal.
if(request.getParameter("operation") == null || request.getParameter("operation").equals("requestDesc")) {
out.write("setTimeout('setWOFrameHeight(\"requestDesc\")', 10); // No I18N");
}
else {
	// If operation matches none of the three known values, no resize call is written.
	if(request.getParameter("operation").equals("conversationDesc")) {
out.write("setTimeout('setWOFrameHeight(\"conversationDesc\", \"");
// encodeJS is applied because the ID lands inside a JavaScript string literal, nested within the
// quoted setTimeout argument.
out.print(xssEncoder.encodeJS(request.getParameter("conversationID")));
out.write("\")', 10); // No I18N");
}
	else if(request.getParameter("operation").equals("notificationDesc")) {
out.write("setTimeout('setWOFrameHeight(\"notificationDesc\", \"");
out.print(xssEncoder.encodeJS(request.getParameter("notificationID")));
out.write("\")', 10); // No I18N");
}
}
// Text direction and setWOFrameHeight come from the parent window, so the page expects to be
// loaded inside a frame. The initial resize waits 100 ms, or 500 ms when the user agent contains
// both "msie" and "trident".
out.write("\t\t\n\t}\n\n\n\t// For Arabic / Hebrew content, the display direction should be RTL. This property would be available in the parent. This needs to be fetched and set to the body so that the main description and conversations are displayed properly in RTL.\n\tdocument.body.style.direction = parent.sdp_user.DIRECTION; \n\t\n\tvar agentName = navigator.userAgent.toLowerCase();\n\tvar is_ie = ((agentName.indexOf(\"msie\") != -1) && (agentName.indexOf(\"trident\") != -1)); // No I18N\n\tvar timeoutValue = 100;\n\t// In IE, the description does not load sometimes for the first time but loads properly on refreshing. Increasing the timeout to 500 fixed the issue in a few customer environments. So making the change\n\tif(is_ie) {\n\t\ttimeoutValue = 500;\n\t}\n\t\n\t$(document).ready(function(){\n\t\t");
// Same branch selection as the reveal handler, but this runs on document ready and uses the
// timeoutValue variable instead of a fixed 10 ms.
if(request.getParameter("operation") == null || request.getParameter("operation").equals("requestDesc")) {
out.write("setTimeout('setWOFrameHeight(\"requestDesc\")', timeoutValue); // No I18N");
}
else {
	if(request.getParameter("operation").equals("conversationDesc")) {
out.write("setTimeout('setWOFrameHeight(\"conversationDesc\", \"");
out.print(xssEncoder.encodeJS(request.getParameter("conversationID")));
out.write("\")', timeoutValue); // No I18N");
}
	else if(request.getParameter("operation").equals("notificationDesc")) {
out.write("setTimeout('setWOFrameHeight(\"notificationDesc\", \"");
out.print(xssEncoder.encodeJS(request.getParameter("notificationID")));
out.write("\")', timeoutValue); // No I18N");
}
}
// Runs after document ready, so every anchor in the rendered description is already present when
// its target is set.
out.write("\n\n\t\t// When some links are added to the conversation either through cut/copy/paste or through mail received, the links are getting opened in the same tab. To prevent this, all the \"a\" tags are retrieved and the target is set manually to \"_blank\".\n\t\tvar atags = document.getElementsByTagName(\"a\");\n\t\tfor(var i=0; i<atags.length; i++) {\n\t\t\tvar aObj = atags[i];\n\t\t\taObj.setAttribute(\"target\", \"_blank\");\t\t\n\t\t}\n\t});\n\n</script>\n");
    } catch( java.lang.Throwable t ) {
      // SkipPageException ends the page quietly. Any other throwable discards buffered output and
      // is handed to the page context.
      if( !(t instanceof javax.servlet.jsp.SkipPageException) ){
        out = _jspx_out;
        // Clearing applies only when output is buffered. An IOException while clearing is ignored
        // so the original error still reaches handlePageException.
        if( out != null && out.getBufferSize() != 0 )
          try { out.clearBuffer(); } catch( java.io.IOException e ) {}
        if( _jspx_page_context != null ) _jspx_page_context.handlePageException( t );
      }
    } finally {
      // Returns the page context to the factory whether or not an exception occurred.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
