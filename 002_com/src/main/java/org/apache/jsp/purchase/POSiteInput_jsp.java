/*
 * Renders an HTML form for entering a new site address: a site-name field, a region drop-down,
 * free-text address fields, and Add and Cancel buttons. _jspService writes the markup in one pass,
 * taking each label from a resource bundle built from the request and the region list from
 * ServiceDeskUtil. The request parameter address is echoed twice: once in the legend through
 * escapeHtml, and once as a JavaScript argument to addSiteDetails through escapeJs and then
 * escapeHtml. Cancel calls closeDialog on the parent window, so the page expects to run inside a
 * frame or dialog opened by another page.
 */
package org.apache.jsp.purchase;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

public final class POSiteInput_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * When this is null, getDependants returns null rather than an empty map.
   */
  private static java.util.Vector _jspx_dependants;

  public java.util.Map<String, Long> getDependants() {
    // Each dependency becomes a key through String.valueOf, with -1 as its value. A repeated entry
    // keeps the first mapping, so a vector holding "a","a" yields {a=-1} instead of throwing
    // IllegalStateException.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  // Escapes text for output inside HTML content or a quoted attribute value.
  private static String escapeHtml(String text) {
    // A null input comes back as null, so the caller's own null handling applies.
    if (text == null) return null;
    // The buffer starts at the input length and grows as escapes are added; for example, a<b & "c"
    // becomes a&lt;b &amp; &quot;c&quot;.
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // Each character is handled once, so an existing entity such as &amp; is escaped again
      // rather than kept.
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

  // Escapes text for use inside a quoted JavaScript string literal.
  private static String escapeJs(String text) {
    if (text == null) return null;
    // Each character is mapped on its own, so a\b becomes a\\b and a line break becomes the two
    // characters \n. This keeps the literal on one source line.
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '"': sb.append("\\\""); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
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
    javax.servlet.jsp.JspWriter out = null;
    Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html");
      // Passes no error page URL, requires a session, and sets an 8192-character buffer with
      // auto-flush. That buffer is what lets the catch block discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n<html>\n<head>\n<style>\n\tfieldset.poapprovers\n\t{\n\t\tmargin: 1em 0;\n\t\tpadding: 0 1em 1em 1em;\n\t\tborder: 1px solid #BDBF00;\n\t\tbackground-color: #FFFFCC;\n\t\tcolor: #000;\n\t}\n</style>\n</head>\n");

	// Built once per request; every visible label below is looked up through it by key.
	com.adventnet.servicedesk.utils.SDResourceBundle bundle = new com.adventnet.servicedesk.utils.SDResourceBundle(request);

      out.write("\n<body>\n<table width=\"100%\">\n<tr><td width=\"100%\">\n<fieldset ><legend>");
      out.print(bundle.getString("sdp.common.addnew"));
      out.write(' ');
      // The parameter lands in element text here, so HTML escaping alone is enough.
      out.print(escapeHtml(request.getParameter("address")));
      out.write("&nbsp;");
      out.print(bundle.getString("sdp.space.sitedetails.siteaddress"));
      out.write("</legend>\n<table width=\"100%\">\n\t<tr>\n\t\t<td width=\"40%\">&nbsp;</td>\n\t\t<td>&nbsp;</td>\n\t</tr>\n\t<tr>\n\t\t<td width=\"30%\" class=\"fontBlackBold\" align=\"left\"><span class=\"mandatory\">*</span>&nbsp;");
      out.print(bundle.getString("sdp.space.sitedetails.sitename"));
      out.write("</td>\n\t\t<td><input name=\"popSiteName\" value=\"\" style=\"width: 200px;\" class=\"formStyle\" id=\"popSiteName\" type=\"text\"></td>\n\t</tr>\n\t<tr>\n\t\t<td class=\"fontBlackBold\" align=\"left\" height=\"25\" nowrap=\"nowrap\" valign=\"middle\"><span class=\"mandatory\">*</span> ");
      out.print(bundle.getString("sdp.header.region"));
      // A value of -1 marks the choose-a-region placeholder, which is what gets submitted if the
      // user picks no region.
      out.write(" </td>\n\t\t<td class=\"fontBlack\" nowrap=\"nowrap\">\n\t\t\t<select name=\"popRegion\" style=\"width: 200px;\" class=\"formStyle\" id=\"popRegion\">\n\t\t\t\t<option value=\"-1\">");
      out.print(bundle.getString("sdp.space.siteDefAction.chooseRegionMsg"));
      out.write("</option>\n\t\t\t");

	
				// Keys become option values and values become the shown text. Hashtable iteration
				// order is unspecified, so the options are not sorted. A null table leaves only
				// the placeholder option.
				Hashtable region = ServiceDeskUtil.getInstance().getOrgRegion();
				Object ob = null;
				String val = null;
				int j = 0;
				if((region != null) && (region.size() >= 0 ))
				{
				    j = region.size();
					for (Iterator e1 = region.keySet().iterator(); e1.hasNext(); ) 
					{
    		        	ob = e1.next();
						// A value that is not a String throws ClassCastException here, which ends
						// up in the catch block below.
						val = (String) region.get(ob);
			

      out.write("\n\t\t\t\t<option value=\"");
      // The key goes inside a double-quoted attribute, so its quotes are escaped along with markup
      // characters.
      out.print( escapeHtml(ob.toString()));
      out.write('"');
      out.write('>');
      out.print( escapeHtml(val));
      out.write("</option>\n\t\t\t");

				}
								
		}

			

      out.write("\n\t\t\t</select>\n\t\t</td>\n\t</tr>\n\t<tr  valign=\"middle\"> \n\t<td class=\"fontBlackBold\" align=\"left\" nowrap=\"nowrap\">");
      out.print(bundle.getString("sdp.purchase.addNew.Pview.address"));
      out.write(" \n\t</td>\n\t<td class=\"fontBlack\" align=\"left\" nowrap=\"nowrap\"> \n\t<input name=\"popDoorNumber\" maxlength=\"10\" value=\"\" style=\"width: 80px;\" class=\"formStyle\" id=\"popDoorNumber\" type=\"text\"></td>\n\t</tr>\n\t<tr valign=\"middle\"> \n\t<td class=\"fontBlackBold\" align=\"left\" nowrap=\"nowrap\">&nbsp;</td>\n\t<td class=\"fontBlack\" align=\"left\" nowrap=\"nowrap\"> \n\t<input name=\"popStreet\" maxlength=\"50\" value=\"\" style=\"width: 200px;\" class=\"formStyle\" id=\"popStreet\" type=\"text\"></td>\n\n\t</tr>\n\t<tr valign=\"middle\"> \n\t<td class=\"fontBlackBold\" align=\"left\" nowrap=\"nowrap\">&nbsp;</td>\n\t<td class=\"fontBlack\" align=\"left\" nowrap=\"nowrap\"> \n\t<input name=\"popLandMark\" maxlength=\"50\" value=\"\" style=\"width: 200px;\" class=\"formStyle\" id=\"popLandMark\" type=\"text\"></td>\n\t</tr>\n\t<tr valign=\"middle\"> \n\t<td class=\"fontBlackBold\" align=\"left\" nowrap=\"nowrap\">");
      out.print(bundle.getString("sdp.space.siteDetail.city"));
      out.write(" \n\t</td>\n\t<td class=\"fontBlack\" align=\"left\" nowrap=\"nowrap\"> \n\t<input name=\"popCity\" maxlength=\"50\" value=\"\" style=\"width: 200px;\" class=\"formStyle\" id=\"popCity\" type=\"text\"></td>\n\n\t</tr>\n\t<tr valign=\"middle\"> \n\t<td class=\"fontBlackBold\" align=\"left\" nowrap=\"nowrap\">");
      out.print(bundle.getString("sdp.space.siteDetail.postalCode"));
      out.write(" </td>\n\t<td class=\"fontBlack\" align=\"left\" nowrap=\"nowrap\"> \n\t<input name=\"popPostalCode\" maxlength=\"20\" value=\"\" style=\"width: 200px;\" class=\"formStyle\" id=\"popPostalCode\" type=\"text\"></td>\n\t</tr>\n\t<tr valign=\"middle\"> \n\t<td class=\"fontBlackBold\" align=\"left\" nowrap=\"nowrap\">");
      out.print(bundle.getString("sdp.space.siteDetail.state"));
      out.write(" </td>\n\n\t<td class=\"fontBlack\" align=\"left\" nowrap=\"nowrap\"> \n\t<input name=\"popState\" maxlength=\"50\" value=\"\" style=\"width: 200px;\" class=\"formStyle\" id=\"popState\" type=\"text\"></td>\n\n\t</tr>\n\t<tr valign=\"middle\"> \n\t<td class=\"fontBlackBold\" align=\"left\" nowrap=\"nowrap\">");
      out.print(bundle.getString("sdp.space.siteDetail.country"));
      out.write(" </td>\n\t<td class=\"fontBlack\" align=\"left\" nowrap=\"nowrap\"> \n\t<input name=\"popCountry\" maxlength=\"50\" value=\"\" style=\"width: 200px;\" class=\"formStyle\" id=\"popCountry\" type=\"text\"></td>\n                                            </tr>\n\t<tr><td colspan=\"2\" align=\"center\"><input name=\"submitbutton\" value=\"");
      out.print(bundle.getString("sdp.common.add"));
      // The address is written into a single-quoted JavaScript argument, which sits inside the
      // double-quoted onclick attribute.
      out.write("\" onclick=\"javascript:addSiteDetails('");
      // Order matters: escapeJs runs first and escapeHtml second. The browser decodes HTML
      // entities in the attribute before running the JavaScript. For O'Neil this gives O\'Neil,
      // then O\&#39;Neil; the browser turns that back into O\'Neil inside the literal. In the
      // reverse order, &#39; would decode to a bare quote and end the string early.
      out.print(escapeHtml(escapeJs(request.getParameter("address"))));
      out.write("')\" style=\"width: 60px; height: 18px;\" class=\"formStylebuttonact\" title=\"");
      out.print(bundle.getString("sdp.common.add"));
      out.write("\" type=\"button\">&nbsp;<input name=\"submitbutton\" value=\"");
      out.print(bundle.getString("sdp.common.cancel"));
      // Cancel sends nothing back; it only asks the parent window to close the dialog.
      out.write("\" onclick=\"javascript:parent.closeDialog();\" style=\"width: 60px; height: 18px;\" class=\"formStylebuttonact\" title=\"");
      out.print(bundle.getString("sdp.common.cancel"));
      out.write("\" type=\"button\"></td></tr>\n</table>\n</fieldset>\n</td>\n</tr></table>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException means the page stopped on purpose, so it is swallowed without error
      // handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // The buffer is cleared only if output is buffered and was obtained; out is null if the
        // failure happened before getOut. Clearing stops a half-written form from reaching the
        // client ahead of the error output.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // This hands the throwable to the container's error handling; if the page context was
        // never created, the exception is dropped.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure, so the page context obtained above is always returned to
      // the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
