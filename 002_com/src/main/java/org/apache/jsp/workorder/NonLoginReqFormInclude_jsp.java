/*
 * Renders an HTML table fragment that lists services for the non-login request form settings. A
 * header row carries a localized column label. Then each Service in the Vector held in the request
 * attribute ServiceDetail becomes one row, with an edit link and the service's parameter value.
 * The caller must put that Vector on the request before this page runs; when it is absent, only
 * the header row and the closing tag are written. The parameter value goes through escapeHtml
 * before it is written.
 */
package org.apache.jsp.workorder;

import com.adventnet.facilities.setup.util.Service;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.io.IOException;
import java.util.List;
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

public final class NonLoginReqFormInclude_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Never assigned in this class, so it stays null and getDependants returns null.
   */
  private static Vector dependants;

  public java.util.Map<String, Long> getDependants() {
    return dependants == null ? null : ((java.util.List<?>) dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Turns the value into HTML-safe text. String.valueOf turns null into the text "null". The five
   * characters that matter in markup and quoted attributes are replaced, and every other character
   * is copied unchanged. Example: a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Runs once per request. It gets a page context with a session and an 8192-character
   * autoflushing buffer, writes the table, and releases the context in finally.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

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
      response.setContentType("text/html");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');

// Resolves localized labels for this request, here the service column header.
SDResourceBundle bundle = new SDResourceBundle(request);

      out.write("\n\n<table id=\"CCVIEW_TABLE\" class=\"tableComponent\" cellspacing=1 align=center cellpadding=\"0\" border='0'>\n <tr id=\"32_MainRow\">\n\n\t<td class='tableHeader'style=\"width:5px;\">&nbsp;<img src=\"/images/spacer.gif\" height=\"1\" width=\"16\"></td><td style=\"width:130px;\" class='tableHeader'>");
      out.print(bundle.getString("fd.admin.general.nonloginform.service"));
      out.write("&nbsp;&nbsp;<input type='button' class='sortButtonASC'></td>\n</tr>\n");
      // Each element is cast to Service. An element of another type throws ClassCastException,
      // which the catch block passes to handlePageException.
      Vector data = (Vector)request.getAttribute("ServiceDetail");
							if(data != null){
								int size = data.size();
								com.adventnet.facilities.setup.util.Service service = null;
								// The loop index makes cell ids unique per row; the third service,
								// for example, gets 2_edit and 2_code.
								for(int i=0;i<size;i++){
									service = (Service)data.get(i);
	
      out.write("\n<tr id=\"");
      out.print(service.category);
      out.write("\" class=\"hover\" onMouseOver=\"styleSwap(this, 'hover', 'normal', 'rowHiliten');\" onMouseOut=\"styleSwap(this, 'normal', 'hover', 'rowHiliten');\">\n\t\t\t\t");

				// The edit URL carries the service's gcID. For gcID 7 it is
				// /NonLoginReqForm.do?task=nonloginreqformsettings&module=edit&id=7, and
				// callServiceEdit receives it along with the id and the link element.
				String	url = new StringBuffer("/NonLoginReqForm.do?task=nonloginreqformsettings&module=edit&id=").append(service.gcID).toString();

      out.write("\n\t\t\t         <html:hidden property=\"globalConfigId\" value=\"");
      out.print(service.gcID);
      out.write("\"/>\n\t\t\t\t<td id=\"");
      out.print(( i + "_edit"));
      out.write("\" class=\"oddRow\" ><a href=\"javascript:void(0);\" onclick=\"javascript:callServiceEdit('");
      out.print(service.gcID);
      out.write("',this,'");
      out.print(url);
      out.write("');\"><img src=\"/images/editicon.gif\" title=\"Edit Cost center (");
      out.print(escapeHtml(service.paramValue));
      out.write(")\" border=\"0\" height=\"13\" vspace=\"0\" width=\"19\"></a></td>\n\t\t\t\t<td id=\"");
      out.print(( i + "_code"));
      out.write("\" class=\"oddRow\" >");
      out.print(escapeHtml(service.paramValue));
      out.write("</td>\n\t</tr>\n");

								}
							}
	
      out.write("\n\t</table>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page with no error handling. Any other throwable first discards
      // unflushed output, so the error page does not follow half a table.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Returns the page context to the factory even when rendering failed; the null check covers
      // a failure before the factory was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
