/*
 * Renders an HTML table fragment that lists contract types. The header labels come from a resource
 * bundle built from the request, and the rows come from the request attribute
 * "CONTRACTTYPEDETAILS", read as an Iterator of Row objects. Each row has a delete cell, an edit
 * cell, the escaped type name and a description cut to 120 characters. Rows whose CREATEDBY is
 * non-null get JavaScript links carrying the row index and CATEGORYID; the others get disabled
 * icons. Row CSS classes alternate. Failures other than SkipPageException discard the buffered
 * output and go to the page context's error handling.
 */
package org.apache.jsp.setup;

import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.net.URLDecoder;
import java.util.Iterator;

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

public final class ContractType_005finclude_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static java.util.Vector _jspx_dependants;

  public java.util.Map<String, Long> getDependants() {
    // Turns the dependency list into a map of each entry's string form to -1. The first entry wins
    // on duplicate keys, and the result is null when no list is set.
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
      // Arguments: no error page URL, a session is required, an 8192-byte buffer, and auto-flush
      // is on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      SDResourceBundle bndd=new SDResourceBundle(request);
      out.write("\n<table id=\"CONTRACTTYPE_TABLE\" class=\"tableComponent\" cellspacing=1 align=center cellpadding=\"0\" border='0'>\n <tr id=\"32_MainRow\">\n    <td class='tableHeader'style=\"width:5px;\">&nbsp;<img src=\"/images/spacer.gif\" height=\"1\" width=\"16\"></td><td class='tableHeader'style=\"width:5px;\">&nbsp;<img src=\"/images/spacer.gif\" height=\"1\" width=\"16\"></td><td style=\"width:130px;\" class='tableHeader'>");
      out.print(bndd.getString("ae.admin.contract.contractType"));
      out.write("</td><td class='tableHeader'>");
      out.print(bndd.getString("sdp.common.description"));
      out.write("</td>\n</tr>\n");
      // When the attribute is absent, only the header row is written. A value of another type
      // fails the cast and is handled by the catch block.
      Iterator data = (Iterator) request.getAttribute("CONTRACTTYPEDETAILS");
				if (data != null) {
				    // i is a 1-based row counter used for the alternating classes and element ids.
				    // For example, row 1 gets "evenRow" and ids "1_del" and "1_edit", and row 2
				    // gets "oddRow".
				    int i = 1;
				    Row st = null;
				    while (data.hasNext()) {
				    	st = (Row) data.next();
				    	String tdclass = "evenRow";
				    	if ((i % 2) == 0){
				    		tdclass = "oddRow";
				    	}
			StringUtil.getInstance();
			// The form-escaped name is reused for the row id, both tooltips and the name cell.
			String typeName = StringUtil.getEscapedStringForForm((String)st.get("CATEGORYNAME"));
      out.write("\n<tr id=\"");
      out.print(typeName);
      out.write("\" class=\"hover\" onMouseOver=\"styleSwap(this, 'hover', 'normal', 'rowHiliten');\" onMouseOut=\"styleSwap(this, 'normal', 'hover', 'rowHiliten');\">\n                <td id=\"");
      out.print(i + "_del");
      out.write("\" class='");
      out.print(tdclass);
      out.write("'>\n                ");
// A null CREATEDBY means the row gets only a disabled icon, with no delete action.
if(st.get("CREATEDBY")==null) {
      out.write("\n                <img  src=\"/images/deleteicondis.gif\" border=\"0\" height=\"13\" vspace=\"0\">\n                ");
} else { 
      out.write("\n                <a href=\"javascript:deleteContractType(");
      out.print(i);
      out.write(',');
      // CATEGORYID is cast to Long and passed together with the row index to deleteContractType.
      out.print((Long) st.get("CATEGORYID"));
      out.write(")\" class=\"FontBlackLink\"><img id=\"");
      out.print(i+"_delimg");
      out.write("\" src=\"/images/deleteicon.gif\" title=\"");
      out.print(bndd.getString("ae.admin.contract.deletecontractType"));
      out.write(' ');
      out.write('(');
      out.print(typeName);
      out.write(")\" border=\"0\" height=\"13\" vspace=\"0\"></a>\n                ");
}
      out.write("\n                </td>\n                <td id=\"");
      out.print(i + "_edit");
      out.write("\" class='");
      out.print(tdclass);
      out.write("' >\n                ");
       // The same CREATEDBY test gates the edit link, so the delete and edit cells are always
       // enabled or disabled together.
       if(st.get("CREATEDBY")==null) { 
      out.write("\n                <img src=\"/images/editicondis.gif\" border=\"0\" height=\"13\" vspace=\"0\" width=\"19\">\n                </a>\n                ");
 } else { 
      out.write("\n                <a href=\"javascript:editContractType(");
      out.print(i);
      out.write(',');
      out.write(' ');
      out.print((Long) st.get("CATEGORYID"));
      out.write(")\"><img id=\"");
      out.print(i+"_editimg");
      out.write("\" src=\"/images/editicon.gif\" title=\"");
      out.print(bndd.getString("ae.admin.contract.editcontractType"));
      out.write(' ');
      out.write('(');
      out.print(typeName);
      out.write(")\" border=\"0\" height=\"13\" vspace=\"0\" width=\"19\"></a>\n                ");
} 
      out.write("\n                </td>\n                <td id=\"");
      out.print(i+"_code");
      out.write("\" class='");
      out.print(tdclass);
      out.write("\' >");
      // The name cell additionally turns < and > into entities on top of the form escaping.
      out.print(typeName.replaceAll("<","&lt;").replace(">", "&gt;"));
      out.write("</td>\n                ");

                			System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX data = " + st.get("DESCRIPTION"));
                			// A null or empty description prints "-" in the description cell.
                			if(st.get("DESCRIPTION")!=null && !st.get("DESCRIPTION").equals("")){
                				
                				String desc = (String)st.get("DESCRIPTION");
                				// Because % and + are already replaced by entities before
                				// decoding, the decoder meets no stray % or + and cannot turn a +
                				// into a space.
                				desc = desc.replaceAll("<","&lt;").replace(">", "&gt;");
                				desc = desc.replaceAll("'","&#39;");
                				desc = desc.replaceAll("%","&#37;");
                				desc = desc.replace("+","&#43;");
                				desc = URLDecoder.decode(desc,"UTF-8");
                				// The cell shows the text cut to 120 characters, while the title
                				// attribute carries the whole escaped description.
                				String trimmedDesc = StringUtil.getInstance().getUnHTMLTrimmedString(desc, 120);
                			
      out.write("\n                <td id=\"");
      out.print(i+"_desc");
      out.write("\" title='");
      out.print(desc);
      out.write("' class='");
      out.print(tdclass);
      out.write("'>");
      out.print(trimmedDesc);
      out.write("</td>\n                ");
 }else{ 
      out.write("\n                <td id=\"");
      out.print(i+"_desc");
      out.write("\" class='");
      out.print(tdclass);
      out.write("'>-</td>\n                ");
 }
      out.write("\n    </tr>\n");

  // The counter advances once per emitted row, which keeps the ids unique and the classes
  // alternating.
  i++;
  }}
  
      out.write("\n    </table>");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other error clears unflushed output before
      // the page context handles it.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released whether rendering succeeded or failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
