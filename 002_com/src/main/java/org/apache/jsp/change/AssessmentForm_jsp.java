/*
 * Renders the pop-up form for adding or editing a change assessment, which posts to
 * /change/ChangeAssessments.jsp in the ChangeFrame target. A map of default field values is built
 * first and replaced by the saved values when an ASSESSMENTID parameter is present. The map then
 * fills the technician drop-down, the date, cost and recommendations fields. The request
 * parameters and the stored text values are passed through escapeHtml before they are printed. A
 * closing script attaches the parent window's calendar to the date field.
 */
package org.apache.jsp.change;

import com.adventnet.servicedesk.change.AssessmentUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.SkipPageException;

public final class AssessmentForm_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Never assigned in this class, so it stays null.
   */
  private static java.util.Vector _jspx_dependants;

  public java.util.Map<String, Long> getDependants() {
    // Returns null here because the field is unset; a filled list would map each entry's string
    // form to -1L, with the first copy kept on duplicates.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  // Escapes HTML special characters so printed values cannot inject markup.
  private static String escapeHtml(String value) {
    if (value == null) return null;
    // Starts at the input's length; each escaped character adds several characters, e.g. "a<b"
    // becomes "a&lt;b", and the builder grows to fit.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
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
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html");
      // No error page URL, a session is required, an 8 KB buffer is used and autoflush is on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write('\n');



SDResourceBundle bnd = new SDResourceBundle(request);
// Defaults for the add case: empty strings make the date, cost and recommendations fields render
// blank.
HashMap map = new HashMap();
map.put("ASSESSEDBY","3");
map.put("ASSESSEDDATE","");
map.put("ESTIMATEDCOST","");
map.put("RECOMMENDATIONS","");

if(request.getParameter("ASSESSMENTID") !=null) {
	// Replaces the defaults wholesale with the saved values. A non-numeric ASSESSMENTID makes the
	// Long constructor throw NumberFormatException, which reaches the catch block below.
	map = AssessmentUtil.getInstance().getValuesForEdit(new Long(request.getParameter("ASSESSMENTID")),request);
}


      out.write("\n<script src=\"/components/javascript/FormHandling.js\" type=\"text/javascript\"></script>\n\n<div class=\"header_curve_cnt pop_dialog\" style=\"width:325px;\">\n\t<div class=\"header_curve\">\n\t\t<b class=\"hBox\"><b class=\"hb1\"> </b><b class=\"hb2 color\"> </b><b class=\"hb3 color\"> </b><b class=\"hb4 color\"></b></b>\n\t\t<div class=\"header_content color1\">\n\t\t\t<h1>Add Assessment <a href=\"javascript:closeDialog();\"><img  src=\"/images/bt_close_icon_blue.gif\"/></a></h1>\n\n<div class=\"formDialog\">\n\t<form name=\"AddAttachment\" action=\"/change/ChangeAssessments.jsp\" method=\"post\" target=\"ChangeFrame\" onSubmit='return validateForm(this);'>\n\t\t<input type=\"hidden\" name=\"CHANGEID\" value=\"");
      out.print(escapeHtml(request.getParameter("CHANGEID")));
      out.write("\">\n\t\t");
// The assessment id is posted back as a hidden field only when a record is being edited.
if(request.getParameter("ASSESSMENTID") !=null) {
      out.write("\n\t\t\t<input type=\"hidden\" name=\"ASSESSMENTID\" value=\"");
      out.print(escapeHtml(request.getParameter("ASSESSMENTID")));
      out.write("\">\n\t\t\t");
}
      out.write("\n\t\t<table width=\"10%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n\t\t\t<tr>\n\t\t\t\t<td>Assessed By </td>\n\t\t\t\t<td>\n\t\t\t\t\t<select name=\"ASSESSEDBY\" class=\"formStyle\" style='width:100%;'>\n\t\t\t\t\t\t");
// The technician list is stored as the request attribute "list" and read back on the next line. If
// that attribute is absent, the select gets no options.
HdServiceDeskUtil.getAsArrayList(HdServiceDeskUtil.getInstance().getAllTechnician(),request,"list")	;
						  ArrayList optsList = (ArrayList)request.getAttribute("list");								  
						   if(optsList != null){
							  for(int opts=0;opts<optsList.size();opts++){
							  CommonListForm listForm = (CommonListForm)optsList.get(opts);
							  // Ids are compared as strings, so the matching technician is marked
							  // selected; in the add case this is the option whose id is "3".
							  if(listForm.getId().equals(map.get("ASSESSEDBY").toString())){
								  
      out.write("<option value=\"");
      out.print(listForm.getId());
      out.write("\" selected>");
      out.print(escapeHtml(String.valueOf(listForm.getName())));
      out.write("</option>");
}else{
      out.write("<option value=\"");
      out.print(listForm.getId());
      out.write('"');
      out.write('>');
      out.print(escapeHtml(String.valueOf(listForm.getName())));
      out.write("</option>");
}}}
      out.write("\n\t\t\t\t\t</select>\n\t\t\t\t</td>\n\t\t\t</tr>\t\n\t\t\t<tr>\n\t\t\t\t<td>Assessed Date </td>\n\t\t\t\t<td><input type=\"text\" name=\"ASSESSEDDATE\" id=\"ASSESSEDDATE\" style='width:75;' class='formStyle' value='");
      out.print(escapeHtml(String.valueOf(map.get("ASSESSEDDATE"))));
      out.write("'><a href=\"#\"><img src=\"/images/date.gif\" id=\"ASSESSEDDATE_BTN\" align='absmiddle' width=\"20\" height=\"15\" hspace=\"0\" vspace=\"3\" border=\"0\"></a></td>\n\t\t\t</tr>\t\n");

// A currency code is wrapped in parentheses for the cost label, e.g. "USD" gives "(USD)"; a null
// currency leaves the label with no suffix.
String currency = HdServiceDeskUtil.getInstance().getDefaultCurrency();
if(currency != null){
currency = "("+currency+")";
}else{
currency="";
}

      out.write("\n\n\t\t\t<tr>\t\n\t\t\t\t<td>Estimated Cost ");
      out.print(currency);
      out.write("</td>\n\t\t\t\t<td><input type=\"text\" name=\"ESTIMATEDCOST\" class='formStyle' style='width:75;' id='ESTIMATEDCOST' value='");
      out.print(escapeHtml(String.valueOf(map.get("ESTIMATEDCOST"))));
      out.write("' isnullable='true' validatemethod='isNumeric' errormsg='Please enter valid values for cost'></td>\n\t\t\t</tr>\n\t\t\t<tr>\t\n\t\t\t\t<td>Recommendations</td>\n\t\t\t\t<td>\n\t\t\t\t\t<textarea name=\"RECOMMENDATIONS\" class='formStyle' style='width:200px;'>");
      out.print(escapeHtml(String.valueOf(map.get("RECOMMENDATIONS"))));
      out.write("</textarea>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td colspan='2' align='center'>\n\t\t\t\t\t<input name=\"ADD\" type=\"submit\" class=\"formStylebutton\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\" style=\"width:80\" title=\"");
      out.print(bnd.getString("sdp.common.add"));
      out.write("\">&nbsp;&nbsp;\n\t\t\t\t\t<input name=\"Cancel\" type=\"button\" class=\"formStylebutton\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" style=\"width:80\" title=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      // The calendar comes from the parent window's Calendar object and uses the '%d %b %Y'
      // format. Its inputField and button ids must match ASSESSEDDATE and ASSESSEDDATE_BTN as
      // written above.
      out.write("\" onClick=\"closeDialog();\">\n\t\t\t\t</td>\n\t\t\t</tr>\t\n\t\t</table>\t\n\t</form>\n</div>\n\t\t\t</div>\n\t\t\t\t<b class=\"hBox\"><b class=\"hb4 color1\"> </b>\t<b class=\"hb3 color1\"> </b>\t<b class=\"hb2 color1\"> </b>\t<b class=\"hb1\"> </b></b>\n\n\t\t\t\t\t</div>\n\t\t\t\t\t</div>\n\n<script>\nparent.Calendar.setup({inputField:'ASSESSEDDATE',ifFormat:'%d %b %Y',showsTime:false,button:'ASSESSEDDATE_BTN',align:'Tl',singleClick:true});\n</script>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page without error handling. Any other throwable first clears
      // the buffered HTML, so partial form markup is not sent ahead of the error output.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including after an exception, so the page context is always returned
      // to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
