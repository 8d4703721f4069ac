/*
 * Writes an HTML table of cost centers from the CCDETAILS request attribute. Each CostCenter gets
 * one row with delete and edit links and code, name and department cells, under headers read from
 * SDResourceBundle for the request's locale. Values placed in element text or attribute values go
 * through escapeHtml. The code passed as a quoted argument inside a javascript: link goes through
 * escapeJs. Cell ids are built from the list index, e.g. 2_del, 2_edit, 2_code, 2_name and 2_dept,
 * and deleteCostCenter and editCostCenter receive that same index. When the attribute is absent
 * only the header row is written.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.setup.util.CostCenter;
import com.adventnet.servicedesk.utils.SDResourceBundle;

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

public final class costcenter_005finclude_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static java.util.Vector _jspx_dependants;

  /**
   * Replaces &, <, >, double and single quote with entities, e.g. R&D becomes R&amp;D, so the
   * value cannot end an attribute or open a tag; a null value is written as the text null.
   */
  private static String escapeHtml(Object o) {
    String s = String.valueOf(o);
    StringBuilder sb = new StringBuilder(s.length());
    for (int k = 0; k < s.length(); k++) {
      char c = s.charAt(k);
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

  private static String escapeJs(Object o) {
    String s = String.valueOf(o);
    StringBuilder sb = new StringBuilder(s.length());
    for (int k = 0; k < s.length(); k++) {
      char c = s.charAt(k);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
        sb.append(c);
      } else {
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  /**
   * _jspx_dependants is never assigned in this class, so this returns null; for a list it would
   * map each entry's string form to -1, keeping the first of any duplicates.
   */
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
      response.setContentType("text/html");
      // Arguments mean: no error page URL, a session is needed, an 8192-character buffer and
      // autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');

// The bundle is made from the request, so the three header labels below follow the request's
// locale.
SDResourceBundle bnd =new SDResourceBundle(request);  
	

      out.write("\n\n<table id=\"CCVIEW_TABLE\" class=\"tableComponent\" cellspacing=1 align=center cellpadding=\"0\" border='0'>\n <tr id=\"32_MainRow\">\n\n\t<td class='tableHeader'style=\"width:5px;\">&nbsp;<img src=\"/images/spacer.gif\" height=\"1\" width=\"16\"></td><td class='tableHeader'style=\"width:5px;\">&nbsp;<img src=\"/images/spacer.gif\" height=\"1\" width=\"16\"></td><td style=\"width:130px;\" class='tableHeader'>");
      out.print(bnd.getString("sdp.rscrmanagement.costcenters.costcenter"));
      out.write("&nbsp;&nbsp;<input type='button' class='sortButtonASC'></td><td class='tableHeader'>");
      out.print(bnd.getString("sdp.common.listview.name"));
      out.write("&nbsp;&nbsp;<input type='button' class='sortButtonASC'></td><td class='tableHeader'>");
      out.print(bnd.getString("sdp.rscrmanagement.costcenters.department"));
      out.write("&nbsp;&nbsp;<input type='button' class='sortButtonASC'></td>\n</tr>\n");


	Vector data =(Vector)request.getAttribute("CCDETAILS");
	// A missing attribute leaves just the header row; an empty Vector does the same.
	if(data!=null){
		int size = data.size();
		CostCenter cc = null;
		for(int i=0;i<size;i++){
			cc=(CostCenter)data.get(i);
		
      out.write("\n<tr id=\"");
      // The row id is the escaped code, so two cost centers with the same code give two rows with
      // the same id.
      out.print(escapeHtml(cc.CODE));
      out.write("\" class=\"hover\" onMouseOver=\"styleSwap(this, 'hover', 'normal', 'rowHiliten');\" onMouseOut=\"styleSwap(this, 'normal', 'hover', 'rowHiliten');\">\n\t\t\t\t<td id=\"");
      out.print(i+"_del");
      out.write("\" class=\"oddRow\"><a href=\"javascript:deleteCostCenter(");
      out.print(i);
      out.write(',');
      out.write('\'');
      // The JavaScript calls get the row index, the escaped code and CCID, while the tooltips show
      // the name instead of the code.
      out.print(escapeJs(cc.CODE));
      out.write('\'');
      out.write(',');
      out.print(cc.CCID);
      out.write(")\" class=\"FontBlackLink\"><img src=\"/images/deleteicon.gif\" title=\"Delete Cost cente (");
      out.print(escapeHtml(cc.NAME));
      out.write(")\" border=\"0\" vspace=\"0\"></a></td>\n\t\t\t\t<td id=\"");
      out.print(i+"_edit");
      out.write("\" class=\"oddRow\" ><a href=\"javascript:editCostCenter(");
      out.print(i);
      out.write(',');
      out.write('\'');
      out.print(escapeJs(cc.CODE));
      out.write('\'');
      out.write(',');
      out.write(' ');
      // The space written before CCID is inside the JavaScript argument list, so the call's
      // meaning is unchanged.
      out.print(cc.CCID);
      out.write(")\"><img src=\"/images/editicon.gif\" title=\"Edit Cost center (");
      out.print(escapeHtml(cc.NAME));
      out.write(")\" border=\"0\" vspace=\"0\"></a></td>\n\t\t\t\t<td id=\"");
      out.print(i+"_code");
      out.write("\" class=\"oddRow\" >");
      out.print(escapeHtml(cc.CODE));
      out.write("</td>\n\t\t\t\t<td id=\"");
      out.print(i+"_name");
      out.write("\" class=\"oddRow\">");
      out.print(escapeHtml(cc.NAME));
      out.write("</td>\n\n\t\t\t\t<td  id=\"");
      out.print(i+"_dept");
      out.write("\" class=\"oddRow\">");
      // DEPARTMENT is written as stored, escaped only; a null department shows as the text null.
      out.print(escapeHtml(cc.DEPARTMENT));
      out.write("</td>\n\t</tr>\n");

		}}

      out.write("\n\t</table>\n");
    } catch (Throwable t) {
      // Output already in the buffer is dropped before the error handling runs, so a failure
      // partway through the rows leaves no half-written table.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after success and failure alike, so the page context is always returned to the
      // factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
