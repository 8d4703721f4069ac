/*
 * Renders a solution's existing attachments as a list of removable links. It reads a Hashtable
 * that the caller puts in the request attribute "solAttDetails", which maps each attachment id (a
 * Long) to a list holding the name, size, path and key. Each entry becomes a div with a download
 * link and a remove icon, and its path, name and size go into three parallel lists. Those lists
 * are then written as three hidden, preselected multi-selects in the same order. The inline script
 * removeSolutionExistingFile hides one div and removes the option at the matching position from
 * all three selects. When the attribute is missing or empty, only blank lines are written.
 */
package org.apache.jsp.jsp;

import com.adventnet.servicedesk.kbase.util.AttachmentUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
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

public final class SolAttachmentDetails_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Shared JSP factory; it supplies the page context in _jspService and hands it back in the
   * finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static Map<String,Long> _jspx_dependants;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request and caches the EL expression factory and the instance manager for
   * this servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Escapes the five HTML-significant characters so a value can sit in element text or a quoted
   * attribute, e.g. a<b"c becomes a&lt;b&quot;c. A null value prints as "null" because of
   * String.valueOf.
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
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
      // The arguments are: no error page URL, the page takes part in a session, an 8192-character
      // output buffer, and auto-flush on.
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
	
	// Null when the caller set no attribute; the check below then skips all output except
	// newlines.
	Hashtable solattDetails = (Hashtable)request.getAttribute("solAttDetails");
	
      out.write('\n');
      out.write('\n');


if(solattDetails != null && solattDetails.size()>0){
	
      out.write("\n\t<tr>\n\t");solattDetails.size();
      // count numbers the divs in the order they are written, so div sol_elementN lines up with
      // position N in each of the three lists below.
      out.write("\n\n\t\t\t\t");int count = 0; Enumeration keys = solattDetails.keys();
			ArrayList existingsolFilePaths = new ArrayList();
			ArrayList existingsolFileNames = new ArrayList();
			ArrayList existingsolFileSizes = new ArrayList();
		// Hashtable enumeration order is unspecified, so the on-screen order can vary between
		// requests. The divs and the three lists still share one order because they are filled in
		// the same pass.
		while(keys.hasMoreElements())
		{
			Long id = (Long)keys.nextElement();
			// Each value must be a list with the name (String) at 0, the size (Integer) at 1, the
			// path (String) at 2 and the key (String) at 3. Any other layout throws a
			// ClassCastException or an IndexOutOfBoundsException, which the outer catch passes to
			// the page's exception handling.
			ArrayList list = (ArrayList)solattDetails.get(id);
			String fileName = (String)list.get(0);
			System.out.println("fileName in TT:"+fileName);
			Integer fileSize = (Integer)list.get(1);
                       	AttachmentUtil.getInstance().getFormattedAttachmentSize(request,fileSize.longValue());
			String filePath = (String)list.get(2);
			String attKey = (String)list.get(3);
			System.out.println("filePath  in TT:"+filePath);
			existingsolFilePaths.add(filePath);
			existingsolFileNames.add(fileName);
			existingsolFileSizes.add(fileSize);

			// Makes ids such as sol_element0 and sol_element1. The script later strips the
			// 11-character "sol_element" prefix to get the position back.
			String elementId = "sol_element"+new Integer(count);
			// Doubles every backslash, so C:\a\b becomes C:\\a\\b. This runs after the path was
			// added to existingsolFilePaths, so the list keeps the single-backslash form.
			filePath = filePath.replaceAll("\\\\","\\\\\\\\");
			++count;
			
      out.write("\n\t\t\t\t<div style=\"margin-left:0px; margin-right:8px;\" id=\"");
      out.print(elementId);
      out.write("\" class=\"requesttags mb5\">\n\t\t\t\t\t<nobr><img border=\"0\" align=\"absmiddle\" class=\"scpicon107 floatLeft\" src=\"images/spacer.gif\"> <span class=\"floatLeft\"><a class=\"LinkTxtblue\" href=\"workorder/FileDownload.jsp?module=Request&ID=");
      out.print(id );
      out.write("&authKey=");
      // The key and the file name are HTML-escaped because they sit inside an attribute value and
      // the link text.
      out.print(escapeHtml(attKey));
      out.write("\">");
      out.print(escapeHtml(fileName));
      out.write("</a></span><a href=\"javascript:void(0);\" onclick=\"return removeSolutionExistingFile('");
      out.print(elementId);
      out.write("');\" class=\"twitterkeyword\"  ><img border=\"0\" src=\"images/spacer.gif\"></a></nobr>\n\t\t\t\t</div>\n\n\t\t\t\t\t\n\t\t\t\t");
}
      // The script reads the number after "sol_element" and finds the option with id
      // sol_element_name_N in the paths select. It then removes that same index from the names and
      // sizes selects too. This works only because all three selects are filled in the same order
      // with the same count.
      out.write("\n\n\t\t\t<script>\n\n\t\t\tfunction removeSolutionExistingFile( elementId) {\n\t\t\t\tvar selectObj = document.NotifyForm.existingsolFilePaths;\n\t\t\t\tvar options = selectObj.options;\n\t\t\t\tvar index = elementId.substring(11);\n\t\t\t\tindex  = jQuery('select[name=existingsolFilePaths] option').index(jQuery('#sol_element_name_'+index));\n\t\t\t\toptions.remove(index);\n\t\t\t\t\n\t\t\t\tdocument.getElementById(elementId).style.display = \"none\";\n\n\t\t\t\tselectObj = document.NotifyForm.existingsolFileNames;\n\t\t\t\toptions = selectObj.options;\n\t\t\t\toptions.remove(index);\n\t\t\t\t\n\t\t\t\tselectObj = document.NotifyForm.existingsolFileSizes;\n\t\t\t\toptions = selectObj.options;\n\t\t\t\toptions.remove(index);\n\t\t\t}\n\t\t\t</script>\n\t\n\n\t\t\t<select name=\"existingsolFilePaths\" id=\"existingsolFilePaths\" multiple style=\"display:none;\">\n\t\t\t\t");

					// Only these options get the id sol_element_name_N that the remove script
					// looks up.
					for(int cnt=0; cnt < existingsolFilePaths.size(); cnt++)
					{
				
      out.write("\n\t\t\t\t\t<option value=\"");
      out.print(escapeHtml(existingsolFilePaths.get(cnt)));
      out.write("\" id=\"sol_element_name_");
      out.print(cnt);
      out.write("\" selected>");
      out.print(escapeHtml(existingsolFilePaths.get(cnt)));
      out.write("</option>\n\t\t\t\t\t");
} 
      out.write("\n\t\t\t</select>\n\n\t\t\t<select name=\"existingsolFileNames\" id=\"existingsolFileNames\" multiple style=\"display:none;\">\n\t\t\t\t");

					// All three loops run to the size of the paths list, which equals the names
					// and sizes lists because all three grow together.
					for(int cnt=0; cnt < existingsolFilePaths.size(); cnt++)
					{
				
      out.write("\n\t\t\t\t\t<option value=\"");
      out.print(escapeHtml(existingsolFileNames.get(cnt)));
      out.write("\" selected>");
      // The label shows the path, not the name, as in the other two selects. Only the value
      // attribute differs between the three selects.
      out.print(escapeHtml(existingsolFilePaths.get(cnt)));
      out.write("</option>\n\t\t\t\t\t");
} 
      out.write("\n\t\t\t</select>\n\n\t\t\t<select name=\"existingsolFileSizes\" id=\"existingsolFileSizes\" multiple style=\"display:none;\">\n\t\t\t\t");

					for(int cnt=0; cnt < existingsolFilePaths.size(); cnt++)
					{
				
      out.write("\n\t\t\t\t\t<option value=\"");
      // The size is an Integer and prints as plain digits, so it is not escaped.
      out.print(existingsolFileSizes.get(cnt));
      out.write("\" selected>");
      out.print(escapeHtml(existingsolFilePaths.get(cnt)));
      out.write("</option>\n\t\t\t\t\t");
} 
      out.write("\n\t\t\t</select>\n\t");
}
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException just ends the page. Any other error discards buffered output, when there
      // is a buffer, and goes to the page context's handler.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Always runs, returning the page context to the factory even after an error.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
