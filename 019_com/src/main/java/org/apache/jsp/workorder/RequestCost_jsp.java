/*
 * Renders a table row that shows a request's work-log list with its totals. It reads the `woId`
 * and `siteId` request parameters and builds a query string for `/WorkLogPrintView.cc`. It
 * includes that resource's output inline inside a form, then adds a total-time-spent block and,
 * only when `CommonUtil` reports the user may view cost per hour, a total-charges block. The
 * lifecycle matches the other page: init once, then a page context per request, released in
 * `finally`.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.common.util.CommonUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.tomcat.InstanceManager;

public final class RequestCost_jsp extends HttpJspBase implements JspSourceDependent {

    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    
    private static Map<String, Long> _jspx_dependants;
  
    private ExpressionFactory _el_expressionfactory;
    private InstanceManager _jsp_instancemanager;
  
    public Map<String, Long> getDependants() {
        return _jspx_dependants;
}
  
  
    public void _jspInit() {
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
    }
  
    public void _jspDestroy() {
    }
  
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
  
      PageContext pageContext = null;
      HttpSession session = null;
      JspWriter out = null;
      Object page = this;
      JspWriter _jspx_out = null;
      PageContext _jspx_page_context = null;
  
  
      try {
        response.setContentType("text/html");
        pageContext = _jspxFactory.getPageContext(this, request, response,
        			null, true, 8192, true);
        _jspx_page_context = pageContext;
        pageContext.getServletContext();
        pageContext.getServletConfig();
        session = pageContext.getSession();
        out = pageContext.getOut();
        _jspx_out = out;

      out.write('\n');
      out.write('\n');
 
	// The labels are resolved through this request-built bundle. The encoder is kept for escaping
	// the site id in the query string.
	SDResourceBundle bnd = new SDResourceBundle(request);
	XSSEncoder xssEncoder = XSSEncoder.getInstance(); 

      out.write("\n<tr> \n\t<td class=\"fontHead\" valign=\"top\" > <br>\n\t\t");
      out.print(bnd.getString("sdp.commom.worklogdets"));
      out.write("&nbsp;&nbsp;\n\t</td>\n</tr>\n<tr>\n\t<td>\n\n\n");

	String woId = request.getParameter("woId");
	// Parsing the id to `Long` means only a number can reach the URL. A missing or non-numeric
	// `woId` throws `NumberFormatException`, which the catch block below hands to the
	// page-exception handling.
	Long woIdLongVal = Long.valueOf(woId);
	String siteId = request.getParameter("siteId");
    // The site id is URL-encoded before it is added, and the page size is fixed at 50. For
    // example, woId "105" and siteId "3" give
    // `&module=request&associatedEntity=request&associatedEntityID=105&_PL=50&scopeid=3`.
    String workLogParams ="&module=request&associatedEntity=request&associatedEntityID="+woIdLongVal+"&_PL=50&scopeid="+xssEncoder.encodeURL(siteId);
	// The current time in milliseconds sits right after `?` as a bare token, which makes each URL
	// distinct. With time T, the result is
	// `/WorkLogPrintView.cc?T&module=...&scopeid=3&SUBREQUEST=true`.
	String workLogURL = "/WorkLogPrintView.cc?"+System.currentTimeMillis()+workLogParams+"&SUBREQUEST=true";

	
      out.write("\n<form name='WorkLogListForm' method='post' target='PreviewFrame'>\n\n<div class=\"ui-listnav-controls hide\" id=\"AddMileStone_Tasks_btn\" >\n    \t<span class=\"ui-list-count1 floatleft\" >\n\t\t<table>\n\t\t\t<tr><td id=\"WorkLogPrintView_NAV\" class='hide'></td></tr>\n\t\t</table>\n\t</span>\n</div>\n\n");
      // Inserts the included resource's output at this point in the page without flushing the
      // buffer first. Because of this, an error later can still clear the buffered output.
      JspRuntimeLibrary.include(request, response, workLogURL, out, false);
      out.write('\n');
      out.write('\n');
      out.write("\n<div class=\"mtop20\" id=\"TotalCharge_Timespent\">\n");
      out.write("\n\n\t<div class=\"floatleft alignright mleft10\">\n    \t\t<div class=\"proj-timesheet-total\" id=\"TotalTimeSpent\"><b>");
      out.print(bnd.getString("sdp.worklog.totaltimetaken"));
      out.write("&nbsp; : &nbsp;</b></div>\n    \t</div>\n    \t<div class=\"floatleft\">\n    \t\t<div class=\"proj-timesheet-count\" id='WorkLogListView_TTSpent_DIV'></div>\n\t</div>\n");
       // The charges label and its empty value container are written only when this check passes.
       // The time-spent container above is always written empty.
       if(CommonUtil.getInstance().isAllowedToViewCostPerHour()){ 
      out.write("\n    \t<div class=\"floatleft alignright mleft100\">\n    \t\t<div class=\"proj-timesheet-total\" id=\"TotalChargeSpent\"><b>");
      out.print(bnd.getString("sdp.timeentry.totalcharges"));
      out.write("&nbsp; : &nbsp;</b></div>\n    \t</div>\n    \t<div class=\"floatleft\">\n    \t\t<div class=\"proj-timesheet-count\" id='WorkLogListView_TCSpent_DIV'></div>\n\t</div>\n");
       } 
      out.write("\n    \t<div class=\"clear\"></div>\n</div>\n\n</form>\n\n<script>\n\texecOnLoadScripts(window);\n</script>\n\n\t</td>\n</tr>\n");
    } catch (Throwable t) {
      // `SkipPageException` is ignored. Any other error first discards the buffered output,
      // including any included work-log markup not yet flushed, and then goes to the page
      // context's handler.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Always returns the page context to the factory, whether the page succeeded or failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
