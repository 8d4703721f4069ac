/*
 * Renders an HTML table of resource states for an admin setup page. It writes a header row of
 * localized column titles first. It then writes one row for each Row in the iterator stored in the
 * request attribute RESOURCESTATEDETAILS. Each row has delete and edit links that call page
 * JavaScript with the row number and RESOURCESTATEID, the display name, the ownership and scan
 * flags, and a description cut to 120 characters. Element ids are built from a 1-based row counter
 * so client scripts can find each cell.
 */
package org.apache.jsp.setup;

import com.adventnet.persistence.Row;
import com.calvodex.servicedesk.security.XSSEncoder;

import javax.el.ExpressionFactory;

import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.tomcat.InstanceManager;

/**
 * Keeps only per-instance helpers, which are set in _jspInit, so all per-request state lives in
 * locals of _jspService.
 */
public final class ResourceState_005finclude_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Not assigned anywhere in this class, so getDependants returns whatever the static field holds.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  private ExpressionFactory _el_expressionfactory;

  private InstanceManager _jsp_instancemanager;

  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Both values are fetched once when the servlet starts; _jspService does not read either of
    // them.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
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
      // Asks for a session, an 8192-byte buffer and autoflush; the catch block can clear only
      // output still held in this buffer.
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
// This bundle, built from the request, supplies the header titles, tooltip text and the yes label.
com.adventnet.servicedesk.utils.SDResourceBundle bndd=new com.adventnet.servicedesk.utils.SDResourceBundle(request);
XSSEncoder xencoder=XSSEncoder.getInstance();

      out.write("\n");
      out.write("<table id=\"RESSTATEVIEW_TABLE\" class=\"tableComponent\" cellspacing=1 align=center cellpadding=\"0\" border='0'>\n");
      out.write(" <tr id=\"32_MainRow\">\n    <th class='tableHeader' width=\"40\" nowrap=\"nowrap\">&nbsp;<img src=\"/images/spacer.gif\" height=\"1\" width=\"16\"></th>");
      out.write("<th class='tableHeader' width=\"40\" nowrap=\"nowrap\">&nbsp;<img src=\"/images/spacer.gif\" height=\"1\" width=\"16\"></th>");
      out.write("<th width=\"130\" class='tableHeader' nowrap=\"nowrap\">");
      out.print(bndd.getString("sdp.admin.assetmgt.resourcestate"));
      out.write("</th>");
      out.write("<th width=\"130\" class='tableHeader' nowrap=\"nowrap\">");
      out.print(bndd.getString("sdp.admin.assetmgt.resourcestate.maintainownership"));
      out.write("&nbsp;&nbsp;&nbsp;</th>");
      out.write("<th width=\"130\" class='tableHeader' nowrap=\"nowrap\">");
      out.print(bndd.getString("sdp.admin.assetmgt.resourcestate.enableScan"));
      out.write("&nbsp;&nbsp;</th>");
      out.write("<th class='tableHeader' width=\"90%\">");
      out.print(bndd.getString("sdp.admin.assetmgt.description"));
      out.write("</th>\n");
      out.write("</tr>");
      out.write('\n');
      // Each element is cast to Row; if the attribute is absent, only the header row and closing
      // tag are written.
      java.util.Iterator data=(java.util.Iterator)request.getAttribute("RESOURCESTATEDETAILS");
		  if(data != null)
		  {
			int i=1;
			Row st=null;
			while(data.hasNext())
			{
				st=(Row)data.next();
				st.get("STATEDESC").toString();
				String tdclass="evenRow";
				// Because i starts at 1, the first row gets evenRow, the second oddRow, and so on
				// alternately.
				if((i%2)==0) { tdclass="oddRow"; }
			String displayState=(String)st.get("DISPLAYSTATE");
			
      out.write("\n");
      out.write("<tr id=\"");
      // The display name is attribute-encoded each time it is placed inside an attribute value.
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(displayState));
      out.write("\" class=\"hover\" onMouseOver=\"styleSwap(this, 'hover', 'normal', 'rowHiliten');\" onMouseOut=\"styleSwap(this, 'normal', 'hover', 'rowHiliten');\">\n                ");
      out.write("<td id=\"");
      out.print(i+"_del");
      out.write("\" class='");
      out.print(tdclass);
      out.write("'><!-- NO OUTPUTENCODING -->");
      out.write(" \n                ");
      // A row whose CREATEDBY equals -1 gets a greyed delete icon with no link. Any other row
      // links to deleteResState with the row number and id, so row 3 with id 12 produces
      // deleteResState(3,12).
      if(((Long)st.get("CREATEDBY")).equals(new Long(-1)))
		   					{ 
	 		
      out.write("\n                <img  src=\"/images/deleteicondis.gif\" border=\"0\" height=\"13\" vspace=\"0\">");
      out.write("\n                ");
      }
		  					else{ 
		  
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
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(displayState));
      out.write(")\" border=\"0\" height=\"13\" vspace=\"0\"></a><!-- NO OUTPUTENCODING -->");
      out.write(" \n                ");
      }
      out.write("\n                ");
      out.write("</td>\n                ");
      out.write("<td id=\"");
      // Cell ids pair the row number with a suffix, so the second row's edit cell is 2_edit.
      out.print(i+"_edit");
      out.write("\" class='");
      out.print(tdclass);
      out.write("' ><!-- NO OUTPUTENCODING -->");
      out.write(" \n                ");
      out.write("<a href=\"javascript:editResState(");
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
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(displayState));
      out.write(")\" border=\"0\" height=\"13\" vspace=\"0\" width=\"19\"></a><!-- NO OUTPUTENCODING -->");
      out.write(" \n                ");
      out.write("</td>\n                ");
      out.write("<td id=\"");
      out.print(i+"_code");
      out.write("\" class='");
      out.print(tdclass);
      out.write("' >\n                ");
      out.write("\t<a href=\"javascript:editResState(");
      out.print(i);
      out.write(',');
      out.write(' ');
      out.print((Long)st.get("RESOURCESTATEID"));
      out.write(')');
      out.write('"');
      out.write('>');
      // Here only angle brackets are replaced in element content, so a name a<b is shown as
      // a&lt;b.
      out.print(displayState.replaceAll("<","&lt;").replace(">","&gt;"));
      out.write("</a><!-- NO OUTPUTENCODING -->");
      out.write("\n                ");
      out.write("</td>");
      out.write("\n                ");

                // The ownership and scan columns show this yes label for true flags and a dash for
                // false ones.
                String yes = bndd.getString("sdp.problem.knownerror.yes");
                Boolean assignOwner = (Boolean)st.get("MAINTAINOWNERSHIP");
                Boolean isOwnerMandatory = (Boolean)st.get("ISOWNERSHIPMANDATORY");
                Boolean isScanEnabled = (Boolean)st.get("ISSCANENABLED");

      out.write("\n                ");
      out.write("<td id=\"");
      out.print(i+"_ownership");
      out.write("\" class='");
      out.print(tdclass);
      out.write('\'');
      out.write('>');
      out.write(' ');
 if(assignOwner){ 
      out.write(' ');
      out.print(yes);
      out.write(' ');
} else { 
      out.write(" - ");
} 
      out.write(" </td><!-- NO OUTPUTENCODING -->");
      out.write("\n                ");
      out.write("<td id=\"");
      out.print(i+"_scan");
      out.write("\" class='");
      out.print(tdclass);
      out.write('\'');
      out.write('>');
      out.write(' ');
 if(isScanEnabled){ 
      out.write(' ');
      out.print(yes);
      out.write(' ');
} else { 
      out.write(" - ");
} 
      out.write(" </td><!-- NO OUTPUTENCODING -->");
      out.write("\n                ");

                   // A null or empty description shows a dash. Any other description shows trimmed
                   // text, and the title tooltip keeps the full text.
                   if(st.get("DESCRIPTION") != null && !st.get("DESCRIPTION").equals(""))
		   					{ 
		   					String desc = (String)st.get("DESCRIPTION");
		   					String trimmedDesc= desc;
		   					// A 150-character description becomes its first 120 characters plus "
		   					// ..."; one of exactly 120 characters is left whole.
		   					if(trimmedDesc.length() > 120) {
		   					 trimmedDesc = desc.substring(0, 120)+" ...";
		   					 if(trimmedDesc!= null){
		   					 	// cut off a trailing HTML entity left incomplete by the truncation
		   					 	int count1 = trimmedDesc.split("&", -1).length - 1;
		   					 	int count2 = trimmedDesc.split(";", -1).length - 1;
		   					 	// For example, a description cut to "a &amp; b &lt ..." has two
		   					 	// '&' and one ';', so the text is cut again at the last '&' and
		   					 	// becomes "a &amp; b  ...".
		   					 	if(count1>count2){
		   					 		trimmedDesc = trimmedDesc.substring(0,trimmedDesc.lastIndexOf("&"))+" ...";
		   					 	}
		   					 }
		   					}

      out.write("\n                ");
      out.write("<td id=\"");
      out.print(i+"_desc");
      out.write("\" title='");
      // The tooltip holds the whole description, attribute-encoded. The cell body gets the trimmed
      // text, HTML-encoded, on the next print.
      out.print(xencoder.encodeHTMLAttribute(desc));
      out.write("' class='");
      out.print(tdclass);
      out.write('\'');
      out.write('>');
      out.print(xencoder.encodeHTML(trimmedDesc));
      out.write("</td><!-- NO OUTPUTENCODING -->");
      out.write(" \n                ");
      } else {
      out.write("\n                ");
      out.write("<td id=\"");
      out.print(i+"_desc");
      out.write("\" class='");
      out.print(tdclass);
      out.write("'>-</td><!-- NO OUTPUTENCODING -->");
      out.write(" \n                ");
 
}

      out.write("\n");
      out.write("    </tr>\n");
      // The counter goes up only after a row is finished, so ids, link arguments and striping stay
      // in step with the rows written.
      i++;
			}}
      out.write("\n");
      out.write("    </table>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException just ends the page quietly. Any other throwable clears whatever is still
      // buffered and is passed to the page context's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, so the page context taken at the start is always handed back to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
