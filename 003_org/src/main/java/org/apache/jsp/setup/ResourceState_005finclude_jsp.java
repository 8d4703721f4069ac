/*
 * Renders an HTML table of resource states from an iterator of Row records that the request
 * carries, with headers and tooltip labels taken from an SDResourceBundle. Each record becomes one
 * table row with delete and edit cells, the display state and a description. Rows whose CREATEDBY
 * is -1 get greyed icons instead of links. The links call the page's deleteResState and
 * editResState scripts with the row index and RESOURCESTATEID. Any error other than
 * SkipPageException discards buffered output and goes to the page context's exception handling.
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

public final class ResourceState_005finclude_jsp
  extends org.apache.jasper.runtime.HttpJspBase
  implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Nothing in this class assigns this field, so getDependants returns whatever the static holds.
   */
  private static java.util.Vector _jspx_dependants;

  public java.util.List getDependants() {
    return _jspx_dependants;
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
      // Arguments are: no error page, session required, an 8192-byte buffer and autoflush on. The
      // buffer is what lets the catch block discard a partly written table.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      // Localizes the column headers and the delete and edit tooltip prefixes from the current
      // request.
      SDResourceBundle bndd= new SDResourceBundle(request); 
      out.write("\n<table id=\"RESSTATEVIEW_TABLE\" class=\"tableComponent\" cellspacing=1 align=center cellpadding=\"0\" border='0'>\n <tr id=\"32_MainRow\">\n    <th class='tableHeader' width=\"40\" nowrap=\"nowrap\">&nbsp;<img src=\"/images/spacer.gif\" height=\"1\" width=\"16\"></th><th class='tableHeader' width=\"40\" nowrap=\"nowrap\">&nbsp;<img src=\"/images/spacer.gif\" height=\"1\" width=\"16\"></th><th width=\"130\" class='tableHeader' nowrap=\"nowrap\">");
      out.print(bndd.getString("sdp.admin.assetmgt.resourcestate"));
      out.write("</th><th class='tableHeader' width=\"90%\">");
      out.print(bndd.getString("sdp.admin.assetmgt.description") );
      out.write("</th>\n</tr>\n");

    // If the attribute is absent, only the header row and the closing table tag are written.
    Iterator data = (java.util.Iterator)request.getAttribute("RESOURCESTATEDETAILS");
    if(data!=null)
    {
      // i is the 1-based row index. It feeds the cell ids such as "3_del" and "3_edit", the
      // striping and the script arguments.
      int i = 1;
      Row st = null;
      while(data.hasNext())
      {
        st = (Row)data.next();
        String description = st.get("STATEDESC").toString();
        String tdclass = "evenRow";
        // Odd rows get evenRow and even rows get oddRow; for example, i=1 gives evenRow and i=2
        // gives oddRow.
        if((i%2)==0)
           tdclass = "oddRow";
        // This escaped value serves as the row id, inside both tooltips and, after further
        // replacement, as the visible state text.
        String displayState= StringUtil.getInstance().getEscapedStringForForm((String)st.get("DISPLAYSTATE")); 
        out.write("\n<tr id=\"");
        out.print(displayState);
        out.write("\" class=\"hover\" onMouseOver=\"styleSwap(this, 'hover', 'normal', 'rowHiliten');\" onMouseOut=\"styleSwap(this, 'normal', 'hover', 'rowHiliten');\">\n                <td id=\"");
        out.print(i+"_del");
        out.write("\" class='");
        out.print(tdclass);
        out.write("'>\n                ");

                // Both casts assume CREATEDBY holds a Long; anything else throws and falls into
                // the page's catch block. The same -1 test is repeated for the edit cell below.
                if(((Long)st.get("CREATEDBY")).equals(new Long(-1)))
                {
                 out.write("\n                <img  src=\"/images/deleteicondis.gif\" border=\"0\" height=\"13\" vspace=\"0\">\n                ");
 
                }
                else
                {
             
                 out.write("\n                <a href=\"javascript:deleteResState(");
                 out.print(i);
                 out.write(',');
                 out.print((Long)st.get("RESOURCESTATEID"));
                 out.write(")\" class=\"FontBlackLink\"><img id=\"");
                 out.print(i+"_delimg");
                 out.write("\" src=\"/images/deleteicon.gif\" title=\"");
                 out.print(bndd.getString("sdp.admin.assetmgt.deleteresourcestate"));
                 out.write(' ');
                 out.write('(');
                 out.print( displayState);
                 out.write(")\" border=\"0\" height=\"13\" vspace=\"0\"></a>\n                ");
 
                }
 
                
                 out.write("\n                </td>\n                <td id=\"");
                 out.print(i+"_edit");
                 out.write("\" class='");
                 out.print(tdclass);
                 out.write("' >\n                ");

                if(((Long)st.get("CREATEDBY")).equals(new Long(-1)))
                {
                 out.write("\n                <img src=\"/images/editicondis.gif\" border=\"0\" height=\"13\" vspace=\"0\" width=\"19\">\n                </a>\n                ");
 
                }
                else{
                
                 out.write("\n                <a href=\"javascript:editResState(");
                 out.print(i);
                 out.write(',');
                 out.write(' ');
                 out.print((Long)st.get("RESOURCESTATEID"));
                 out.write(")\"><img id=\"");
                 out.print(i+"_editimg");
                 out.write("\" src=\"/images/editicon.gif\" title=\"");
                 out.print(bndd.getString("sdp.admin.assetmgt.editresourcestate"));
                 out.write(' ');
                 out.write('(');
                 out.print( displayState);
                 out.write(")\" border=\"0\" height=\"13\" vspace=\"0\" width=\"19\"></a>\n                ");
 
                }
 
                 out.write("\n                </td>\n                <td id=\"");
                 out.print(i+"_code");
                 out.write("\" class='");
                 out.print(tdclass);
                 out.write("' >");

            // Angle brackets still present after form escaping become entities for the visible
            // cell only. The row id and tooltips above already used the earlier value.
            displayState = displayState.replaceAll("<", "&lt;").replace(">", "&gt;");
            out.print(displayState);
           
                 out.write("</td>\n                ");

                // An absent or empty DESCRIPTION shows "-" in place of the description.
                if(st.get("DESCRIPTION") !=null && !st.get("DESCRIPTION").equals(""))
                {
                  description = ((String)st.get("DESCRIPTION")).replaceAll("<", "&lt;").replace(">", "&gt;");
                  description = description.replaceAll("'", "&#39;");
                  // Percent signs must become entities before plus signs are rewritten. The
                  // reverse order would turn the % of "%2B" into "&#37;2B".
                  description = description.replaceAll("%", "&#37;");
                  description = description.replace("+", "%2B");
                  // After the earlier steps the only percent escapes left are the inserted %2B
                  // ones, so decoding turns them back into "+" instead of spaces. For example,
                  // "a+b" becomes "a%2Bb" and decodes back to "a+b".
                  description = URLDecoder.decode(description, "UTF-8");
                  // The cell shows this trimmed form, limited to 120; the full escaped text goes
                  // into the title attribute.
                  String trimmedDesc = StringUtil.getInstance().getUnHTMLTrimmedString(description, 120);
                
                 out.write("\n                <td id=\"");
                 out.print(i+"_desc");
                 out.write("\" title='");
                 out.print(description);
                 out.write("' class='");
                 out.print(tdclass);
                 out.write("'>");
                  out.print(trimmedDesc);
                 out.write("</td>\n                ");
                }
                else{
                
                 out.write("\n                <td id=\"");
                 out.print(i+"_desc");
                 out.write("\" class='");
                 out.print(tdclass);
                 out.write("'>-</td>\n                ");

                }
 
           
                 out.write("\n    </tr>\n");
 
        i++;
      }
      }
  
 out.write("\n    </table>\n");
    } catch (Throwable t) {
      // SkipPageException is passed over silently; every other Throwable clears any unflushed
      // output and is handed to the page context.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and failure alike so the page context obtained above is always returned to
      // the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
