/*
 * Renders an HTML table of software types from an Iterator of Row objects that the caller stores
 * in the request attribute "SWTYPEDETAILS", with column headers looked up in SDResourceBundle.
 * Each record becomes one table row with a delete cell, an edit cell, the name and a description.
 * Records whose CREATEDBY is -1 get disabled icons; the others get links to the client-side
 * deleteSWType and editSWType functions. A 1-based counter drives the alternating row classes and
 * the positional cell ids such as "3_del". Output goes through a buffered page context that is
 * cleared on error before the exception is passed on.
 */
package org.apache.jsp.setup;

import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.Iterator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;

public final class SoftwareType_005finclude_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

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
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html");
      // Arguments are: no error page URL, a session is needed, an 8192-byte buffer, and autoflush
      // enabled.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write('\n');

   // Built from the request, so every label below is resolved for the current request's locale.
   SDResourceBundle bndd = new SDResourceBundle(request);

out.write("\n<table id=\"SWTYPEVIEW_TABLE\" class=\"tableComponent\" cellspacing=1 align=center cellpadding=\"0\" border='0'>\n <tr id=\"32_MainRow\">\n    <th class='tableHeader'style=\"width:5px;\">&nbsp;<img src=\"/images/spacer.gif\" height=\"1\" width=\"16\"></th><th class='tableHeader'style=\"width:5px;\">&nbsp;<img src=\"/images/spacer.gif\" height=\"1\" width=\"16\"></th><th style=\"width:130px;\" class='tableHeader'>");
      out.print(bndd.getString("sdp.admin.assetmgt.swtype"));
      out.write("&nbsp;&nbsp;<input type='button' class='sortButtonASC'></th><th class='tableHeader'>");
      out.print(bndd.getString("sdp.admin.assetmgt.description"));
      out.write("&nbsp;&nbsp;<input type='button' class='sortButtonASC'></th>\n</tr>\n");

        // When the attribute is absent, the loop is skipped and the page emits only the header row
        // and the closing table tag.
        Iterator data = (Iterator)request.getAttribute("SWTYPEDETAILS");

		if(data !=null) {
			// Because the counter starts at 1, the first record gets "evenRow" and the second gets
			// "oddRow". It also forms the prefix of every cell id in the row.
			int i=1;
			Row st = null;
			while(data.hasNext()){
				st = (Row)data.next();
				String tdclass = "evenRow";
				if ((i % 2) == 0) {
					tdclass = "oddRow";
				}
				// This escaped name appears only in the title attributes of the delete and edit
				// icons. The visible name cell escapes the raw value separately.
				String softwareType = StringUtil.getInstance().getEscapedStringForForm((String)st.get("SOFTWARETYPE"));

      out.write("\n<tr id=\"");
      out.print( (Long)st.get("SOFTWARETYPEID") );
      out.write("\" class=\"hover\" onMouseOver=\"styleSwap(this, 'hover', 'normal', 'rowHiliten');\" onMouseOut=\"styleSwap(this, 'normal', 'hover', 'rowHiliten');\">\n                <td id=\"");
      out.print(i+"_del" );
      out.write("\" class='");
      out.print(tdclass );
      out.write("'>\n                ");
 // A CREATEDBY of -1 marks a row that cannot be deleted, so a plain disabled icon replaces the
 // link.
 if(((Long)st.get("CREATEDBY")).equals(new Long(-1)) ) { 
      out.write("\n                <img src=\"/images/deleteicondis.gif\" border=\"0\" height=\"13\" vspace=\"0\">\n                ");
 } else { 
      out.write("\n                <a href=\"javascript:deleteSWType(");
      // The script receives the row position and the record id, for example deleteSWType(3,42) for
      // the third row with id 42.
      out.print(i );
      out.write(',');
      out.print( (Long)st.get("SOFTWARETYPEID") );
      out.write(")\" class=\"FontBlackLink\"><img id=\"");
      out.print(i+"_delimg" );
      out.write("\" src=\"/images/deleteicon.gif\" title=\"");
      out.print(bndd.getString("sdp.admin.assetmgt.deleteswtype"));
      out.write(' ');
      out.write('(');
      out.print(softwareType);
      out.write(")\" border=\"0\" height=\"13\" vspace=\"0\"></a>\n                ");
}
      out.write("\n                </td>\n                <td id=\"");
      out.print(i+"_edit" );
      out.write("\" class='");
      out.print(tdclass );
      out.write("' >\n                ");
 // The same CREATEDBY test as the delete cell, so a row's edit and delete cells are always both
 // enabled or both disabled.
 if(((Long)st.get("CREATEDBY")).equals(new Long(-1)) ) { 
      out.write("\n                <img src=\"/images/editicondis.gif\" border=\"0\" height=\"13\" vspace=\"0\" width=\"19\"></a>\n                ");
 } else { 
      out.write("\n                <a href=\"javascript:editSWType(");
      out.print(i );
      out.write(',');
      out.write(' ');
      out.print( (Long)st.get("SOFTWARETYPEID") );
      out.write(")\"><img id=\"");
      out.print(i+"_editimg" );
      out.write("\" src=\"/images/editicon.gif\" title=\"");
      out.print(bndd.getString("sdp.admin.assetmgt.editswtype"));
      out.write('(');
      out.print(softwareType);
      out.write(")\" border=\"0\" height=\"13\" vspace=\"0\" width=\"19\"></a>\n                ");
}
      out.write("\n                </td>\n                <td id=\"");
      out.print(i+"_code" );
      out.write("\" class='");
      out.print(tdclass );
      out.write('\'');
      out.write(' ');
      out.write('>');
      // Only angle brackets are replaced here; ampersands pass through unchanged.
      out.print( ((String)st.get("SOFTWARETYPE")).replaceAll("<","&lt;").replace(">","&gt;"));
      out.write("</td>\n                ");
String description = (String)st.get("DESCRIPTION");
										// A null or empty description is shown as "-", so the
										// length test below never sees null.
										if(description == null || description.equals("")){
											description = "-";
										}
										// Descriptions over 100 characters are cut short. A
										// 150-character text shows characters 0 to 99 followed by
										// "...", and the full text appears in the tooltip.
										if(description.length()>100){
										
      out.write("\n                <td id=\"");
      out.print(i+"_desc" );
      out.write("\" class='");
      out.print(tdclass );
      out.write("' title='");
      // the full description goes into a single-quoted attribute, so it is escaped
      out.print(description.replace("&","&amp;").replace("'","&#39;").replace("<","&lt;").replace(">","&gt;"));
      out.write('\'');
      out.write('>');
      // Newlines become <br> only in this truncated branch; the short branch below leaves them as
      // they are.
      out.print(description.substring(0,100).replaceAll("<","&lt;").replace(">","&gt;").replaceAll("\n","<br>"));
      out.write("...</td>\n                ");
}
										else{
      out.write("\n                    <td id=\"");
      out.print(i+"_desc" );
      out.write("\" class='");
      out.print(tdclass );
      out.write('\'');
      out.write('>');
      out.print( description.replaceAll("<","&lt;").replace(">","&gt;") );
      out.write("</td>\n                ");
}
      out.write("\n                \n    </tr>\n");
			// Incremented after the row is complete, so every id in a row shares the same number.
			i++;
			}
			}
      out.write("\n    </table>\n");
    } catch (Throwable t) {
      // SkipPageException signals a deliberate stop, so it bypasses the error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Discards partially written table markup so the error output does not follow a half-built
        // page.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs in finally so the page context is returned to the factory whether or not rendering
      // failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
