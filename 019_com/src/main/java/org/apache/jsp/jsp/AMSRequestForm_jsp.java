/*
 * Renders an HTML dialog fragment for requesting a renewal or an update of the "AMS" module,
 * choosing the flow by whether that module is present. It first writes a script tag tagged with
 * the build number and, when asked, a script that opens the user menu. It then builds a localized
 * info message and, if outgoing mail is configured, a form prefilled with the company name and a
 * comma-joined recipient list; otherwise it writes a link to the outgoing mail settings. All
 * output goes through the page context's buffered writer, and on failure the buffer is cleared and
 * the error is handed to the page context.
 */
package org.apache.jsp.jsp;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.tools.prevalent.Wield;

import java.util.Properties;

public final class AMSRequestForm_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory shared by every instance; it supplies the page contexts that are obtained and
   * released on each request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Both values are fetched once at init from the servlet config, so they are ready before any
    // request is served.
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
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, a session is required, an 8192-byte buffer is used and autoflush is on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


      out.write("\n\n\n\n\n\n\n\n\n");
      
	// The build number goes into the script URL's query string, so the URL differs between builds.
	String buildNum=SDDataManager.getInstance().getBuildNumber();
	
      out.write("\n<script type=\"text/javascript\" src='/scripts/header_common.js?build=");
      out.print(buildNum);
      out.write("'></script>\n");

	// The null check comes first, and the match ignores case, so "UserMenu" also triggers the
	// click.
	if (request.getParameter("from") != null && "usermenu".equalsIgnoreCase(request.getParameter("from"))){
      out.write("\n<script>\njQuery('#hdr-usermenu').click();\n</script>\n");
 } 

Wield wield = Wield.getInstance();
String type = null;
String msg =null;
boolean isOutgoingMailConfigured = false;
SDResourceBundle bnd = new SDResourceBundle(request);
isOutgoingMailConfigured = ServiceDeskUtil.getInstance().isOutgoingMailConfigured();
// The chosen type is later passed to sendMailForRenewal. With the module present it is "renewAMS",
// and the message gets a second sentence only when outgoing mail is configured; otherwise it is
// "updateAMS" with the update message.
if(wield.isModulePresent("AMS")){
	type = "renewAMS";
	msg = bnd.getString("sdp.ams.info");
	if(isOutgoingMailConfigured){
		msg = msg + bnd.getString("sdp.ams.info2");
	}
}else{
	type = "updateAMS";
	msg = bnd.getString("sdp.ams.updateinfo");
}

      out.write("\n<div class=\"alert-dialog-ui1\">\n<div class=\"widget-header p10\">\n        <input type=\"button\" onclick=\"closeDialog()\" class=\"closebutton pull-right\">\n        <span class=\"h3\">");
      out.print(bnd.getString("sdp.ams.title"));
      out.write("</span>\n</div>\n<div id=\"amsrequestform\">\n");
      out.write("\t<div class=\"alert alert-info\" role=\"alert\" width=\"80%\">\n\t\t<span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-status sdp-glyph-info-blue\">\n\t\t\t<span class=\"path1\"></span>\n\t\t</span>\n\t\t<span class=\"msg\">");
      out.print(msg);
      out.write("</span></div>\n");
 // This check decides between the request form and the configure-mail notice below.
 if(ServiceDeskUtil.getInstance().isOutgoingMailConfigured()){
	ServiceDeskUtil sdutil = ServiceDeskUtil.getInstance();
	String company = wield.getCompanyName(); 
	Properties moduleProperties = Wield.getInstance().getModuleProperties("LicenseDetails");
	String emailids = moduleProperties.getProperty("PrimaryContact");
	String loggedin_mail = sdutil.getUserEMailID(sdutil.getUserId());
	if(loggedin_mail != null){
		emailids = emailids+","+loggedin_mail;
	}

      out.write("\n<!-- Two column form layout begins -->\n<form class=\"form-horizontal four-col form-edit\">\n\t<div class=\"form-wrapper\">\n\t\t<div class=\"form-group\">\n\t\t\t<div class=\"col-group full-width\">\n\t\t\t\t<div class=\"col-fields\">\n\t\t\t\t\t<label class=\"left-col control-label\" for=\"\"><b><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("sdp.license.company"));
      out.write("</b></label> \n\t\t\t\t\t<div class=\"right-col\">\n\t\t\t\t\t  <input type=\"text\" id=\"company\" value=\"");
      out.print(company);
      out.write("\" readonly class=\"form-control\">\t\t  \n\t\t\t\t\t</div><!--/.right-col-->\n\t\t\t\t</div><!--/.col-fields-->\n\t\t\t\t<div class=\"col-fields\">\n\t\t\t\t\t<label class=\"left-col control-label\" for=\"\"><b><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("sdp.admin.email.incoming.emailaddress"));
      out.write("</b></label>\n\t\t\t\t\t<div class=\"right-col\">\n\t\t\t\t\t  <textarea rows=\"2\" id=\"mail\" class=\"form-control resize-vertical\" placeholder='");
      out.print(bnd.getString("sdp.overview.support.email"));
      // The closing quote ends the placeholder attribute opened above, and '>' closes the
      // textarea's start tag, so the addresses become its initial content.
      out.write('\'');
      out.write('>');
      out.print(emailids);
      out.write("</textarea>\t  \n\t\t\t\t\t</div><!--/.right-col-->\n\t\t\t\t</div><!--/.col-fields-->\n\t\t\t</div><!--/.col-group-->\n\t\t</div><!--/.form-group-->\n\t\t\n\t\t<div class=\"form-group\">\n\t\t\t<div class=\"col-group full-width\">\n\t\t\t\t<div class=\"col-fields\">\n\t\t\t\t\t<label class=\"left-col control-label\" for=\"\"><b>");
      out.print(bnd.getString("sdp.common.comments"));
      out.write("</b></label>\n\t\t\t\t\t<div class=\"right-col\">\n\t\t\t\t\t  <textarea rows=\"4\" id=\"notes\" placeHolder='");
      out.print(bnd.getString("sdp.ams.comments"));
      // The comments textarea starts empty, and ".." is appended after the localized placeholder
      // text.
      out.write("..' class=\"form-control resize-vertical\"></textarea>\t  \n\t\t\t\t\t</div><!--/.right-col-->\n\t\t\t\t</div><!--/.col-fields-->\n\t\t\t</div><!--/.col-group-->\n\t\t</div><!--/.form-group-->\n\t\t\n\t</div><!--/.form-wrapper-->\n\t<div class=\"form-footer text-center pad10\">\n\t\t<div class=\"btn-group\">\n\t\t  <button type=\"button\" class=\"btn btn-primary\" onclick=\"sendMailForRenewal(this, '");
      out.print(type);
      out.write("')\"  \n\t\t  data-loading-text=\"<span class='icon-sm spinner-icon1 mr5'></span>");
      out.print(bnd.getString("sdp.ams.submitmsg"));
      out.write("\">");
      out.print(bnd.getString("sdp.common.submit"));
      out.write("</button>\n\t\t </div>\n\t\t<button type=\"button\" class=\"btn btn-default\" onclick=\"closeDialog()\">");
      out.print(bnd.getString("common.cancel"));
      // This closes the form and the two divs opened before the message, so the dialog's markup is
      // balanced in this branch.
      out.write("</button>\n\t</div>\n</form><!--/.form-horizontal-->\n<!-- Two column form layout ends -->\n</div>\n</div>\n");
} else { 
      out.write("\n<p class=\"p10\">");
      out.print(bnd.getString("sdp.ams.outgoingerr"));
      out.write(". <a href=\"/EMailDef.do?mailType=outgoing\" target=\"_blank\" class=\"btn-link\">");
      out.print(bnd.getString("sdp.common.mail.toConfigure"));
      // This branch also closes both outer divs, keeping the markup balanced when no form is
      // shown.
      out.write("</a></p></div></div>\n");
}
      out.write('\n');
    } catch (final java.lang.Throwable t) {
      // A SkipPageException only ends page processing, so it is neither cleared nor reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Any partially buffered output is discarded before the error is handled. The IOException
        // that clearBuffer throws when content was already flushed is ignored.
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (final java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every request, whether it succeeded or failed, and returns the page context to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
