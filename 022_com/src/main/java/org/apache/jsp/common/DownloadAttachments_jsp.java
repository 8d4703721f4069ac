/*
 * Builds an HTML fragment that lists a record's attachments, each with its file name, its
 * formatted size and a download link. _jspService reads the "module" and "ID" request parameters
 * and asks AttachmentUtil for a Hashtable keyed by attachment id. It writes one list item per
 * entry and runs each file name and each link through escapeHtml before printing it. When the
 * lookup returns null or an empty table, only blank lines are written. Any Throwable other than
 * SkipPageException clears the buffered output and goes to the page context's exception handling,
 * and the finally block releases the page context either way.
 */
package org.apache.jsp.common;

import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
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

public final class DownloadAttachments_jsp extends HttpJspBase implements JspSourceDependent
{
  private static Vector _jspx_dependants;
  
  public java.util.Map<String, Long> getDependants() {
    // Each dependant path becomes a map key with -1L as its value, and the first of any duplicate
    // paths is kept. No static initializer in this class fills the vector, so here the method
    // returns null.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }
  
  /**
   * Replaces the five characters that are special in HTML, so the result can go into element text
   * or a single- or double-quoted attribute. A null input returns null. For example, a<b&"c"
   * becomes a&lt;b&amp;&quot;c&quot;.
   */
  private static String escapeHtml(String s)
  {
    if (s == null) {
      return null;
    }
    // The capacity is only a starting size, because each replaced character adds up to five more
    // characters to the output.
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
  

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;
    try
    {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // The arguments give no error page URL, require a session, set an 8192-character output
      // buffer and turn on autoflush.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      

      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      

      out.write(10);
      out.write(10);
      
      SDResourceBundle bnd = new SDResourceBundle(request);
      String moduleID = request.getParameter("ID");
      String module = request.getParameter("module");
      
      // The ID parameter is parsed as a Long, so a missing or non-numeric value throws
      // NumberFormatException here, and the catch block below handles it.
      Hashtable attDetails = AttachmentUtil.getInstance().getAttachments(module, new Long(moduleID));
      int attDetailsDupSize = (attDetails != null) ? attDetails.size() : 0;
      if ((attDetails != null) && (attDetailsDupSize > 0)) {
        out.write("\n");
        out.write("<div class=\"at-listpo\"><img src=\"images/spacer.gif\" border=\"0\" class=\"scpicon153\" /></div>\n<span class=\"fr cursourPointer\" onclick=\"hideAllDivs('download_att_');\"><img src=\"images/spacer.gif\" class=\"scpicon113\" border=\"0\" title=\"");
        out.print(bnd.getString("sdp.common.close"));
        out.write("\" alt=\"");
        out.print(bnd.getString("sdp.common.close"));
        out.write("\" /></span>\n<div class=\"at-listhdr\">");
        out.print(bnd.getString("sdp.accounts.viewaccount.attachments"));
        out.write("</div> \n<div class=\"afilecntdiv\" >\n    <ul>\n        ");
        
        Enumeration keys = attDetails.keys();
        int attCount = 0;
        while (keys.hasMoreElements()) {
          Long id = (Long)keys.nextElement();
          // Each value is a list read by position: 0 is the file name, 1 the size as an Integer, 2
          // a path and 3 the key sent as authKey.
          ArrayList list = (ArrayList)attDetails.get(id);
          String fileName = (String)list.get(0);
          // The full name goes into the link's title tooltip, while this version, shortened with a
          // limit of 50, is the visible text.
          String trimmedFileName = StringUtil.getInstance().getTrimmedString(fileName, 50);
          Integer fileSize = (Integer)list.get(1);
          // The returned table supplies the "size" and "units" values that are printed next to the
          // name.
          Hashtable hash = AttachmentUtil.getInstance().getFormattedAttachmentSize(request, fileSize.longValue());
          String filePath = (String)list.get(2);
          String attKey = (String)list.get(3);
          // Both values are URL-encoded as UTF-8, so a module of "a b" is sent as "a+b". A null
          // value stays null and appears as "null" in the concatenated URL.
          String encodedModule = (module != null) ? URLEncoder.encode(module, "UTF-8") : module;
          String encodedKey = (attKey != null) ? URLEncoder.encode(attKey, "UTF-8") : attKey;
          // For module Request, id 7 and key abc, the result is
          // workorder/FileDownload.jsp?module=Request&ID=7&authKey=abc.
          String attUrl = "workorder/FileDownload.jsp?module=" + encodedModule + "&ID=" + id + "&authKey=" + encodedKey;
          
          out.write("\n        <li>  \n            <a class=\"afilename\" href=\"javascript:void(0);\" title=\"");
          out.print(escapeHtml(fileName));
          // Characters 34 and 62 are the double quote and the greater-than sign, which close the
          // title attribute and the opening anchor tag.
          out.write(34);
          out.write(62);
          out.print(escapeHtml(trimmedFileName));
          out.write("</a> \n           <span class=\"afilesize\">");
          out.print(hash.get("size"));
          out.write("&nbsp;");
          out.print(hash.get("units"));
          out.write("</span><span class=\"greytext pl5 pr5\">|</span><a href=\"");
          // The URL is HTML-escaped after URL-encoding because it sits in a double-quoted href. In
          // practice only the & separators change, becoming &amp;.
          out.print(escapeHtml(attUrl));
          out.write("\" class=\"afiledo\">");
          out.print(bnd.getString("scp.common.download"));
          out.write("</a>\n       </li>\n        \n        ");
          
          attCount++;
        }
        out.write("\n    </ul> \n</div> \n");
      }
      out.write(10);
      out.write(10);
      out.write(10);
    }
    catch (Throwable t)
    {
      // A SkipPageException only stops the page, so it is neither reported nor allowed to discard
      // output that was already written.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if ((out != null) && (out.getBufferSize() != 0))
          out.clearBuffer();
        if (_jspx_page_context != null) { _jspx_page_context.handlePageException(t);
        }
      }
    } finally { if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
