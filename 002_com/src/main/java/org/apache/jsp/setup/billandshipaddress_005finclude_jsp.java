/*
 * Writes an HTML table of GL codes from the GLDETAILS request attribute, one row per GLCode with a
 * delete link, an edit link, a code cell and a description cell. Each value goes through one of
 * two escapers, chosen by where it lands: htmlEsc for element text and attribute values, jsEsc for
 * the quoted argument inside a javascript: link. Cell ids are built from the list index, e.g.
 * 3_del, 3_edit, 3_code and 3_desc, and deleteGLCode and editGLCode receive that same index. When
 * the attribute is absent only the header row is written.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.setup.util.GLCode;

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

public final class billandshipaddress_005finclude_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static java.util.Vector _jspx_dependants;

  /**
   * _jspx_dependants is never assigned in this class, so this returns null; for a list it would
   * map each entry's string form to -1, keeping the first of any duplicates.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  private static String jsEsc(Object v) {
    String s = String.valueOf(v);
    StringBuilder sb = new StringBuilder();
    for (int k = 0; k < s.length(); k++) {
      char c = s.charAt(k);
      if (c < 128 && Character.isLetterOrDigit(c)) sb.append(c);
      else sb.append(String.format("\\u%04x", (int) c));
    }
    return sb.toString();
  }

  /**
   * Replaces the five characters that can end an attribute value or start markup with entities,
   * e.g. a<b becomes a&lt;b; a null value is written as the text null.
   */
  private static String htmlEsc(Object v) {
    String s = String.valueOf(v);
    StringBuilder sb = new StringBuilder();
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
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<table id=\"GLVIEW_TABLE\" class=\"tableComponent\" cellspacing=1 align=center cellpadding=\"0\" border='0'>\n <tr id=\"32_MainRow\">\n\n\t<td class='tableHeader'style=\"width:5px;\">&nbsp;<img src=\"/images/spacer.gif\" height=\"1\" width=\"16\"></td><td class='tableHeader'style=\"width:5px;\">&nbsp;<img src=\"/images/spacer.gif\" height=\"1\" width=\"16\"></td><td style=\"width:130px;\" class='tableHeader'>GL Code&nbsp;&nbsp;<input type='button' class='sortButtonASC'></td><td class='tableHeader'>Description&nbsp;&nbsp;<input type='button' class='sortButtonASC'></td>\n</tr>\n");

		Vector data =(Vector)request.getAttribute("GLDETAILS");
		// A missing attribute leaves just the header row; an empty Vector does the same.
		if(data!=null){
			int size = data.size();
			GLCode gl = null;
			for(int i=0;i<size;i++){
				gl=(GLCode)data.get(i);
		
      out.write("\n<tr id=\"");
      // The row id is the escaped code, so two entries with the same code give two rows with the
      // same id.
      out.print(htmlEsc(gl.GLCODE));
      out.write("\" class=\"hover\" onMouseOver=\"styleSwap(this, 'hover', 'normal', 'rowHiliten');\" onMouseOut=\"styleSwap(this, 'normal', 'hover', 'rowHiliten');\">\n\t\t\t\t<td id=\"");
      out.print(i+"_del");
      // Arguments are the row index, the code inside single quotes, then GLID written as out.print
      // renders it; editGLCode below gets the same three.
      out.write("\" class=\"oddRow\"><a href=\"javascript:deleteGLCode(");
      out.print(i);
      out.write(',');
      out.write('\'');
      out.print(jsEsc(gl.GLCODE));
      out.write('\'');
      out.write(',');
      out.print(gl.GLID);
      out.write(")\" class=\"FontBlackLink\"><img src=\"/images/deleteicon.gif\" title=\"Delete Cost cente (");
      out.print(htmlEsc(gl.GLCODE));
      out.write(")\" border=\"0\" height=\"13\" vspace=\"0\"></a></td>\n\t\t\t\t<td id=\"");
      out.print(i+"_edit");
      out.write("\" class=\"oddRow\" ><a href=\"javascript:editGLCode(");
      out.print(i);
      out.write(',');
      out.write('\'');
      out.print(jsEsc(gl.GLCODE));
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.print(gl.GLID);
      out.write(")\"><img src=\"/images/editicon.gif\" title=\"Edit Cost center (");
      out.print(htmlEsc(gl.GLCODE));
      out.write(")\" border=\"0\" height=\"13\" vspace=\"0\" width=\"19\"></a></td>\n\t\t\t\t<td id=\"");
      out.print(i+"_code");
      out.write("\" class=\"oddRow\" >");
      out.print(htmlEsc(gl.GLCODE));
      out.write("</td>\n\t\t\t\t<td id=\"");
      out.print(i+"_desc");
      out.write("\" class=\"oddRow\">");
      out.print(htmlEsc(gl.DESCRIPTION));
      out.write("</td>\n\n\t</tr>\n");

		}}

      out.write("\n\t</table>\n");
    } catch (Throwable t) {
      // Output already in the buffer is dropped before the error handling runs, so a failure
      // partway through the loop leaves no half-written table.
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
