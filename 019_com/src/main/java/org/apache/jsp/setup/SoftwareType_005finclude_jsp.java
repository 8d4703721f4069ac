/*
 * Renders an HTML table of software types, with one header row and then one row per Row taken from
 * the Iterator in the request attribute "SWTYPEDETAILS". Header and tooltip labels come from an
 * SDResourceBundle built from the request. Each data row holds a delete cell, an edit link, the
 * encoded name and a description cut to 100 characters. A running index starting at 1 builds each
 * cell id, picks the row's CSS class and is passed to the page's deleteSWType and editSWType
 * script calls. On failure, buffered output is cleared and the error goes to the page context,
 * which is always released at the end.
 */
package org.apache.jsp.setup;

import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.util.Iterator;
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
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.tomcat.InstanceManager;

public final class SoftwareType_005finclude_jsp
        extends HttpJspBase
        implements JspSourceDependent
{
  /**
   * Shared by every instance; it supplies the per-request page context and the application context
   * read in _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static Map<String,Long> _jspx_dependants;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  public Map<String,Long> getDependants()
  {
    return _jspx_dependants;
  }

  /**
   * Runs once per servlet instance, before any request, taking both values from the servlet
   * config.
   */
  public void _jspInit()
  {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy()
  {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
  {

    final PageContext pageContext;
    HttpSession session = null;
    JspWriter out=null;
    final java.lang.Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Arguments: no error page, session required, an 8192-byte buffer and autoflush on; because
      // output is buffered, the catch block can discard a partial table that has not been flushed
      // yet.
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

SDResourceBundle bndd = new SDResourceBundle(request);

      out.write("\n<table id=\"SWTYPEVIEW_TABLE\" class=\"tableComponent\" cellspacing=1 align=center cellpadding=\"0\" border='0'>\n <tr id=\"32_MainRow\">\n    <th class='tableHeader'style=\"width:5px;\">&nbsp;<img src=\"/images/spacer.gif\" height=\"1\" width=\"16\"></th><th class='tableHeader'style=\"width:5px;\">&nbsp;<img src=\"/images/spacer.gif\" height=\"1\" width=\"16\"></th><th style=\"width:130px;\" class='tableHeader'>");
      out.print(bndd.getString("sdp.admin.assetmgt.swtype"));
      out.write("&nbsp;&nbsp;<input type='button' class='sortButtonASC'></th><th class='tableHeader'>");
      out.print(bndd.getString("sdp.admin.assetmgt.description"));
      out.write("&nbsp;&nbsp;<input type='button' class='sortButtonASC'></th>\n</tr>\n");

    // When the attribute is absent, only the header row and the closing table tag are written,
    // giving an empty table.
    Iterator data = (Iterator)request.getAttribute("SWTYPEDETAILS");
    if(data != null)
    {
            // The index starts at 1, so the first row gets class "evenRow" and ids such as
            // "1_del", and the second row gets "oddRow" and "2_del".
            int i=1;
            Row st = null;
            while(data.hasNext())
            {
                st = (Row)data.next();
                String tdclass = "evenRow";
                if(i%2 == 0)
                {
                    tdclass = "oddRow";
                }
                
                
                // Read once here for the two tooltips; the name cell reads the column again.
                String softwareType = (String)st.get("SOFTWARETYPE");
                 
                

      out.write("\n<tr id=\"");
      // The casts require Long values; a different type, or a null CREATEDBY at the equals check
      // below, throws and is handled by the catch block.
      out.print( (Long)st.get("SOFTWARETYPEID") );
      out.write("\" class=\"hover\" onMouseOver=\"styleSwap(this, 'hover', 'normal', 'rowHiliten');\" onMouseOut=\"styleSwap(this, 'normal', 'hover', 'rowHiliten');\" createdby=\"");
      out.print( (Long)st.get("CREATEDBY") );
      out.write("\"><!-- NO OUTPUTENCODING -->\n                <td id=\"");
      out.print( i+"_del" );
      out.write("\" class='");
      out.print( tdclass );
      out.write("'><!-- NO OUTPUTENCODING -->\n                ");

                   // Rows whose CREATEDBY is -1 get a disabled icon with no link; equals compares
                   // the values, not the references.
                   if( ((Long)st.get("CREATEDBY")).equals(new Long(-1)) )
                   {
                
      out.write("\n                <img src=\"/images/deleteicondis.gif\" border=\"0\" height=\"13\" vspace=\"0\">\n                ");

                   }
                   else
                   {
                
      // The row index and the software type id are passed to the page's deleteSWType script
      // function.
      out.write("\n                <a href=\"javascript:deleteSWType(");
      out.print( i );
      out.write(',');
      out.print( (Long)st.get("SOFTWARETYPEID") );
      out.write(")\" class=\"FontBlackLink\"><!-- NO OUTPUTENCODING --><img id=\"");
      out.print( i+"_delimg" );
      out.write("\" src=\"/images/deleteicon.gif\" title=\"");
      out.print( bndd.getString("sdp.admin.assetmgt.deleteswtype") );
      out.write(' ');
      out.write('(');
      // Attribute encoding is used because the name sits inside a quoted title attribute.
      out.print(  XSSEncoder.getInstance().encodeHTMLAttribute( softwareType) );
      out.write(")\" border=\"0\" height=\"13\" vspace=\"0\"><!-- NO OUTPUTENCODING --></a>\n                ");

                   }
                
      out.write("\n                </td>\n                <td id=\"");
      out.print( i+"_edit" );
      out.write("\" class='");
      out.print( tdclass );
      // The conditional written into this markup is only an HTML comment, so the edit link is
      // shown for every row, whatever its CREATEDBY value.
      out.write("' ><!-- NO OUTPUTENCODING -->\n                <!--%\n                    if( ((Long)st.get(\"CREATEDBY\")).equals(new Long(-1)) )\n                    {\n                %-->\n                <!--img src=\"/images/editicondis.gif\" border=\"0\" height=\"13\" vspace=\"0\" width=\"19\"></a-->\n                <!--%\n                    }\n                    else\n                    {\n                %-->\n                <a href=\"javascript:editSWType(");
      out.print( i );
      out.write(',');
      out.write(' ');
      out.print( (Long)st.get("SOFTWARETYPEID") );
      out.write(")\"><!-- NO OUTPUTENCODING --><img id=\"");
      out.print( i+"_editimg" );
      out.write("\" src=\"/images/editicon.gif\" title=\"");
      out.print( bndd.getString("sdp.admin.assetmgt.editswtype") );
      out.write('(');
      out.print(  XSSEncoder.getInstance().encodeHTMLAttribute( softwareType) );
      out.write(")\" border=\"0\" height=\"13\" vspace=\"0\" width=\"19\"><!-- NO OUTPUTENCODING --></a>\n                <!--%\n                    }\n                %-->\n                </td>\n                <td id=\"");
      out.print( i+"_code" );
      out.write("\" class='");
      out.print( tdclass );
      out.write("' ><!-- NO OUTPUTENCODING -->");
      // Element encoding is used here because the name is cell text, not an attribute.
      out.print(XSSEncoder.getInstance().encodeHTML((String)st.get("SOFTWARETYPE")));
      out.write("</td>\n                ");

                    String description = (String)st.get("DESCRIPTION");
                    // A null or empty description becomes "-", which is one character long and so
                    // takes the short branch below.
                    if(description == null || description.equals(""))
                    {
                        description = "-";
                    }
                    // A 150-character description shows characters 0 to 99 and then "..." while
                    // the full text goes into the title tooltip; the cut is made before encoding,
                    // so the encoded output may be longer than 100 characters.
                    if(description.length() > 100)
                    {
                
      out.write("\n                <td id=\"");
      out.print( i+"_desc" );
      out.write("\" class='");
      out.print( tdclass );
      out.write("' title='");
      out.print( XSSEncoder.getInstance().encodeHTMLAttribute(description) );
      out.write("'><!-- NO OUTPUTENCODING -->");
      // Each "&#xa;" in the encoded text is replaced with a line break.
      out.print( XSSEncoder.getInstance().encodeHTML(description.substring(0,100)).replaceAll("&#xa;","<br>") );
      out.write("...</td>\n                ");

                    }
                    else
                    {
                
      out.write("\n                    <td id=\"");
      out.print( i+"_desc" );
      out.write("\" class='");
      out.print( tdclass );
      out.write("'><!-- NO OUTPUTENCODING -->");
      // Descriptions of 100 characters or fewer are printed whole, with no newline conversion.
      out.print( XSSEncoder.getInstance().encodeHTML(description) );
      out.write("</td>\n                ");

                    }
                
      out.write("\n                \n    </tr>\n");

                    // Incremented only after the row is written, so every row's ids and parity
                    // stay unique and in step.
                    i++;
            }

    }

      out.write("\n    </table>\n");
    } catch (Throwable t) {
      // SkipPageException is dropped quietly; any other error first clears the unflushed buffer
      // and is then handed to the page context for handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including when the page context was never obtained and is still null.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
