/*
 * Writes an HTML fragment of hidden div elements, one per localized label: twelve month names,
 * seven weekday names and one choose label, each div's id being the same key its text is looked up
 * by. The container calls _jspInit once to set up the expression factory and instance manager,
 * then calls _jspService for each request. That method gets a page context, streams the markup
 * through its buffered writer, and releases the context in a finally block whether or not writing
 * failed.
 */
package org.apache.jsp.jsp;

public final class IncludeMonthDayDiv_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Nothing in this class assigns it, so getDependants returns null and no included files are
   * reported.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Reads the servlet config, so it can only run after the servlet has been initialized with one.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Arguments: no error page URL, a session required, an 8192-byte output buffer and
      // auto-flush on; the buffer is what lets the catch block discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n\n");
      // One bundle serves every lookup in this request; all twenty label writes below depend on
      // it.
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      // Each id equals its lookup key, for example id sdp.month.jan wraps getString of
      // sdp.month.jan, so scripts can find a label by key; because the ids contain dots, a CSS
      // selector must escape them, while getElementById takes them as written.
      out.write("\n\n<div class=\"hide\" id=\"sdp.month.jan\">");
      out.print(bnd.getString("sdp.month.jan"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.month.feb\">");
      out.print(bnd.getString("sdp.month.feb"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.month.mar\">");
      out.print(bnd.getString("sdp.month.mar"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.month.apr\">");
      out.print(bnd.getString("sdp.month.apr"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.month.may\">");
      out.print(bnd.getString("sdp.month.may"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.month.jun\">");
      out.print(bnd.getString("sdp.month.jun"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.month.jul\">");
      out.print(bnd.getString("sdp.month.jul"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.month.aug\">");
      out.print(bnd.getString("sdp.month.aug"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.month.sep\">");
      out.print(bnd.getString("sdp.month.sep"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.month.oct\">");
      out.print(bnd.getString("sdp.month.oct"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.month.nov\">");
      out.print(bnd.getString("sdp.month.nov"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.month.dec\">");
      out.print(bnd.getString("sdp.month.dec"));
      // Weekday labels follow in Sunday-to-Saturday order.
      out.write("</div>\n<div class=\"hide\" id=\"sdp.days.sun\">");
      out.print(bnd.getString("sdp.days.sun"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.days.mon\">");
      out.print(bnd.getString("sdp.days.mon"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.days.tue\">");
      out.print(bnd.getString("sdp.days.tue"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.days.wed\">");
      out.print(bnd.getString("sdp.days.wed"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.days.thu\">");
      out.print(bnd.getString("sdp.days.thu"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.days.fri\">");
      out.print(bnd.getString("sdp.days.fri"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.days.sat\">");
      out.print(bnd.getString("sdp.days.sat"));
      // Single-quoted attributes here produce the same hide class and id form as the double-quoted
      // ones above.
      out.write("</div>\n<div class='hide' id='sdp.common.choose'>");
      out.print(bnd.getString("sdp.common.choose"));
      out.write("</div>\n\n");
    } catch (final java.lang.Throwable t) {
      // SkipPageException ends the page without error handling; any other throwable first clears
      // unflushed output and is then passed to the page context.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0){
          try {
            // A failure to clear is swallowed so that the original throwable, not this
            // IOException, is what gets handled.
            out.clearBuffer();
          } catch (final java.io.IOException e) {}
        }

        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Sits in finally, so the context goes back to the factory on success and on failure alike.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
