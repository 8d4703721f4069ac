/*
 * Renders a printable HTML view of one problem record, chosen by the PROBLEMID request parameter.
 * Each request first marks itself as belonging to the problem module and checks that the module is
 * enabled. If it is not, the request includes an error page and stops. Otherwise it loads the
 * record's data object, a detail map, its notes and its user-defined field values, and merges them
 * into a list of field details. It then writes a header, a two-column field table and an optional
 * notes section. One page context is created at the start of the service method and released in
 * its finally block, and it supplies the writer and session for the whole request.
 */
package org.apache.jsp.change;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.problem.ProblemManagementUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.apache.tomcat.InstanceManager;

public final class ProblemPrintView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {


  /**
   * Shared factory that hands out and takes back the page context for every request, and gives
   * access to the application context at init.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its last-modified time in milliseconds, and is returned by
   * getDependants so the container can tell when an include has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(1);
    _jspx_dependants.put("/common/CheckLicense.jspf", Long.valueOf(1554989159000L));
  }

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request and reads both objects from the servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Holds no resources of its own, so there is nothing to release here.
   */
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
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are: no error page URL, a session is required, an 8192-byte buffer and
      // autoflush on. The session used later for userID comes from this context.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
			// Set before the license check below, so the check treats this page as part of the
			// problem module whatever parameters arrive.
			request.setAttribute("module","Problem"); 
      out.write("\n\n\n\n\n");
      // Localized labels for the page body; it is built from the request so the text follows the
      // caller's locale.
      com.adventnet.servicedesk.utils.SDResourceBundle bnd=new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      out.write("\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
      out.write("\n\n\n\n");
      // Separate bundle used only to look up the license error messages passed to the error page.
      java.util.ResourceBundle bundle = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request);
		com.adventnet.servicedesk.utils.ServiceDeskUtil sdUtil = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance();
		String strModule = (String)request.getAttribute("module");
		// The MODULE parameter is compared case-insensitively, so "problem" and "PROBLEM" both
		// match.
		if("Problem".equalsIgnoreCase(request.getParameter("MODULE")) || "Problem".equalsIgnoreCase(strModule)){
				if(!sdUtil.isModuleEnabled("ProblemModule")) {
      out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
      // The path holds no '?', so the query starts with '?'. It carries ErrorMsg with the
      // localized license text and an empty module value, and the error page is included, not
      // forwarded.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.problem.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('	');
      out.write('	');
  // Returning inside the try still runs the finally block, so the page context is released on this
  // early exit too.
  return; 
				}
		} else if("Change".equalsIgnoreCase(request.getParameter("MODULE")) || "Change".equalsIgnoreCase(request.getParameter("Module")) || "Change".equalsIgnoreCase(request.getParameter("module"))){
				if(!sdUtil.isModuleEnabled("ChangeModule")){
      out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('	');
      out.write('	');
  return; 
				}
			}
		
      out.write('\n');
      out.write('\n');
      out.write("\n\n<link href=\"/style/cal_style.css\" rel=\"stylesheet\" type=\"text/css\">\n<link href=\"/style/style.css\" rel=\"stylesheet\" type=\"text/css\">\n");
      // One encoder serves both contexts: encodeHTML for element text and encodeHTMLAttribute for
      // attribute values.
      com.calvodex.servicedesk.security.XSSEncoder xssEncoder = com.calvodex.servicedesk.security.XSSEncoder.getInstance();
      out.write('\n');
  java.util.logging.Logger logger = java.util.logging.Logger.getLogger("com.adventnet.servicedesk.ProblemPrintView.jsp"); 
	// A missing or non-numeric id makes new Long(problemId) below throw NumberFormatException.
	// That exception reaches the catch block at the end of this method.
	String problemId = request.getParameter("PROBLEMID") ;
	logger.log(Level.FINE,"problemid::"+problemId);
	DataObject dataObject = ProblemManagementUtil.getInstance().getProblemDO(problemId) ;
	logger.log(Level.FINE,"dataobject::"+dataObject);
	// The header reads the keys TITLE, ORIGINATORNAME, ISVIPUSER, REPORTEDTIME, DUEBYTIME, STATUS
	// and FULL_DESCRIPTION from this map.
	HashMap probRow = ProblemManagementUtil.getInstance().getProblemDetails(dataObject, request) ;
	logger.log(Level.FINE,"probRow:::::"+probRow);
	List notesList = ProblemAndChangeUtil.getInstance().getNotesFor(new Long(problemId),"Problem");
	logger.log(Level.FINE,"noteslist::"+notesList);
	ArrayList udfFields = ProblemAndChangeUtil.getInstance().getUDFValues("Problem", dataObject, request);
	logger.log(Level.FINE,"udffields::"+udfFields);
	// Combines the fixed details and the user-defined values into one ordered list of FieldDetail,
	// which the table loop below renders in that order.
	ArrayList fields = ProblemAndChangeUtil.getInstance().getFieldDetails(probRow,udfFields, request, "Problem");
	logger.log(Level.FINE,"fields:::::"+fields);
  out.write("\n<div id=\"change-container\">\n<div class=\"change-content nopaddingimp noborderimp\">\n\t\t<div class=\"change-cntstathdr\" style=\"padding:0;padding-top:14px;\">\n\t\t<table width=\"95%\" border=\"0\" class=\"mleft20\">\n\t\t<tr>\n\t\t\t<td>\n\t\t\t<div class=\"hdr\">");
      // String.valueOf turns an absent map value into the text "null" before encoding, so the call
      // never gets a null.
      out.print( xssEncoder.encodeHTML(String.valueOf(probRow.get("TITLE"))) );
      out.write("</div>\n\t\t\t<div class=\"hdrinfo\">\n\n      <span class=\"label\">");
      out.print( bnd.getString("sdp.change.details.requestedby") );
      out.write("</span>&nbsp;\n      ");
 // The cast unboxes the flag, so a missing ISVIPUSER entry throws NullPointerException. Only the
 // outer span's class differs, and both spans are closed after the link.
 if((Boolean)probRow.get("ISVIPUSER")) { 
      out.write("\n      \t<span class=\"reqtr-name vip-name-xs\" title=\"VIP user\">\n      ");
 } else { 
      out.write("\n      \t<span class=\"reqtr-name\">\n      ");
 } 
      out.write("\n      <a id=\"probprnvw_reqname\" class=\"reqtr-name\" value=\"");
      out.print( xssEncoder.encodeHTMLAttribute(String.valueOf(probRow.get("ORIGINATORNAME"))) );
      out.write("\">\n\t\t\t\t");
      out.print( xssEncoder.encodeHTML(String.valueOf(probRow.get("ORIGINATORNAME"))) );
      out.write("\n\t\t\t</a>\n      </span>\n        <br>\n        <span class=\"label\">\n        \t<a id=\"probprnview_on\" >\n\t\t\t\t\t");
      // The stored Long is formatted in the logged-in user's time settings, falling back to "NA",
      // and becomes the first argument of the localized "requested on" message.
      out.print( bnd.getString("sdp.change.details.requestedon",new Object[]{SDUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request),new Long(((Long)probRow.get("REPORTEDTIME")).longValue()),"NA")}) );
      out.write("\n          </a>\n        </span>\n      \n      <br>\n\t\t\t<span class=\"label\">");
      out.print( bnd.getString("sdp.requests.common.duedate") );
      out.write("</span>&nbsp;<span id=\"SCHTIME\">");
      // The due time is formatted the same way as the reported time, but it is printed without a
      // wrapping message.
      out.print( SDUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request),new Long(((Long)probRow.get("DUEBYTIME")).longValue()),"NA") );
      out.write("</span> <!-- NO OUTPUTENCODING -->\n\t\t\t</div>\n\t\t\t</td>\n\t\t\t<td width=\"220\" valign=\"top\" nowrap=\"nowrap\">\n\t\t\t\t<!-- Buttons & DropDown Section Begins -->\n\t\t\t\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td nowrap=\"nowrap\">\n\t\t\t\t\t\t<ul id=\"statusList\" class=\"statusList\">\n\t\t\t\t\t\t\t<li class=\"f\">\n                            <a class=\"one\">\n\t\t\t\t\t\t\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td nowrap=\"nowrap\"><b class=\"mact\">");
      out.print( bnd.getString("sdp.itil.common.status") );
      out.write(" : </b><span id=\"ProbPrintView_Status\" value=\"");
      out.print( xssEncoder.encodeHTMLAttribute(String.valueOf(probRow.get("STATUS"))) );
      out.write("\" class=\"statusval\">");
      out.print( xssEncoder.encodeHTML(String.valueOf(probRow.get("STATUS"))) );
      out.write("</span></td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t</a>\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t</li>\n\t\t\t\t\t\t</ul>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t<!-- Buttons & DropDown Section Ends -->\n\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t\t</div>\n\t\t<!-- Description Header Ends -->\n\n\t\t<!-- Main Description Begins -->\n\t\t<div class=\"change-cntdesc\">\n\t\t\t<div class=\"cntdesccnt\">\n\t\t\t<strong>");
      out.print( bnd.getString("sdp.requests.common.desc") );
      out.write("&nbsp;:&nbsp;&nbsp;</strong><a id=\"ProbPrnView_desc\" value=\"");
      out.print( xssEncoder.encodeHTMLAttribute(String.valueOf(probRow.get("FULL_DESCRIPTION"))) );
      out.write('"');
      out.write('>');
      out.print( xssEncoder.encodeHTML(String.valueOf(probRow.get("FULL_DESCRIPTION"))) );
      out.write("</a>\n\t\t\t</div>\n\t\t</div>\n\t\t</div>\n</div>\n<div class=\"change-formhdr\">\n<b class=\"formhdr\">");
      out.print( bnd.getString("sdp.problem.details") );
      out.write("</b>\n</div>\n<!-- Outer Table Begins -->\n<div class=\"change-formdata1\">\n<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\">\n");
 
	// The class flips on every even index, so it goes gray to "" at index 0, back to gray at 2 and
	// to "" at 4. Table rows alternate, starting without a background class.
	String trClass = "formListBgGray";
	// Two fields share one table row: an even index opens the row and adds a spacer cell, and an
	// odd index closes it. For example, five fields give rows for indexes 0–1, 2–3 and 4.
	for(int cnt=0;cnt< fields.size();cnt++)
	{
		FieldDetail detail = (FieldDetail)fields.get(cnt);
		String name = detail.getDisplayName();
		String type = detail.getType();
		Object value = detail.getValue();
		String disVal = (String)detail.getDisplayValue();
		// Null, empty, a single space and "N/A" all collapse to "-". Date/Time and Multiple fields
		// then replace that value anyway.
		if(disVal == null || disVal.equals("") || disVal.equals(" ") || disVal.equals("N/A")){
			disVal = "-";
		}
		if(type.equals("Date/Time Field"))
		{
			// The user id here comes from the session attribute "userID", not from
			// getLoggedInUserID as in the header, and the fallback text is localized.
			disVal = SDUtil.getTimeAsString((Long)session.getAttribute("userID"),(Long)value,bnd.getString("sdp.common.na"));
		}
		else if(type.equals("Multiple"))
		{
			// For this type the value is a map. An empty map shows the localized N/A text.
			// Otherwise each value is encoded separately and followed by <br>, so the result is
			// already HTML and skips the encoding step below.
			HashMap map = (HashMap)value;
			Iterator iter = map.keySet().iterator();
			if(map.size() == 0)
			{
				disVal = bnd.getString("sdp.common.na");
			}
			else
			{
				disVal = "";
			}
			while(iter.hasNext())
			{
				Object key = (Object)iter.next();
				disVal=disVal + xssEncoder.encodeHTML(String.valueOf((String)map.get(key))) + "<br>";
			}
		}
		// The text is encoded first and the encoder's line-break entities are replaced afterwards.
		// CRLF goes before a bare LF so one break gives one <br>; for example "a\r\nb" becomes
		// "a&#xd;&#xa;b" and then "a<br>b".
		if (type.equals("Multi Line")){
			disVal=xssEncoder.encodeHTML(disVal).replace("&#xd;&#xa;","<br>");
			disVal=disVal.replace("&#xa;","<br>");
		}
		else if (!type.equals("Multiple")){
			disVal=xssEncoder.encodeHTML(disVal);
		}
		logger.log(Level.FINE,"disVal::"+disVal);
		if(cnt % 2 == 0)
		{
			if(trClass.equals("formListBgGray"))
				trClass = "";
			else
				trClass = "formListBgGray";
	
      out.write("<tr height=\"26\" class='");
      out.print(trClass);
      out.write("'>\n\t");
 } 
      out.write("\n\t\t\t\t<td width=\"20%\" class=\"FormLabel3\"><a id=\"ProbPrnView_FldName\" value=\"");
      out.print( xssEncoder.encodeHTMLAttribute(name) );
      out.write("\" ");
      out.write('>');
      out.print( xssEncoder.encodeHTML(name) );
      out.write("</a></td>\n\t\t\t\t<td width=\"29%\"><a id=\"ProbPrnView_FldVal\" value=\"");
      // disVal was already encoded inside this loop, so it is printed as it stands in both the
      // attribute and the text.
      out.print( disVal );
      out.write('"');
      out.write('>');
      out.print( disVal );
      out.write("</a></td> <!-- NO OUTPUTENCODING -->\n\t\t\t\t");
 // The spacer cell separates the left field pair from the right one, and only the first field of
 // each row adds it.
 if(cnt % 2 == 0) { 
      out.write("\n\t\t\t\t<td class=\"change-formsptr\"></td>\n\t\t\t\t");
 } 
      out.write("\n\t\t\t\t");
 // The closing tag comes only after the second field of a pair.
 if(cnt % 2 == 1) { 
      out.write("\n\t\t\t\t\t\t</tr>\n\t\t\t\t");
 } 
 } 
      out.write("\n\n</table>\n</div>\n</div>\n<!-- Outer Table Ends -->\n\n\t\t\t\t\t\t");
 // The notes heading and blocks appear only when the problem has at least one note.
 if(notesList.size() > 0 ) { 
      out.write("\n\t\t\t\t\t\t\t<div class=\"change-formhdr\">\n\t\t\t\t\t\t\t<b class=\"formhdr\">");
      out.print( bnd.getString("sdp.requests.viewrequest.requestnotes") );
      out.write(" </b>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t");

									for(int cnt=0;cnt<notesList.size();cnt++)
									{
										// Each note is a map with NOTESID, DESCRIPTION, USERNAME
										// and RECORDEDDATE. The NOTESID value is appended to
										// element ids so each note's anchors get distinct ids.
										HashMap noteDetails = (HashMap)notesList.get(cnt);
										Object notesID= noteDetails.get("NOTESID");
										
      out.write("\n\t\t\t\t\t\t\t\t\t<div id=\"notesBlock\" class=\"change-formdata2\">\n\t\t\t\t\t\t\t\t\t\t<div id=\"data1\" class=\"rowData\">\n\t\t\t\t\t\t\t\t\t\t<a id=\"Change_PrntView_NotesDsc_");
      out.print(notesID );
      out.write("\" value=\"");
      out.print(notesID );
      out.write('"');
      out.write('>');
      out.print(noteDetails.get("DESCRIPTION"));
      out.write("</a><br> <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t\t<b class=\"name\"><a id=\"Change_PrntView_NotesUsr_");
      out.print(notesID );
      out.write("\" value=\"");
      out.print(notesID );
      out.write('"');
      out.write('>');
      // Only the user name goes through the encoder; the description and recorded date are printed
      // as the map holds them.
      out.print( xssEncoder.encodeHTML(String.valueOf(noteDetails.get("USERNAME"))) );
      out.write("</a></b>&nbsp;");
      out.print( bnd.getString("sdp.problem.calendar.notes.saidon") );
      out.write("&nbsp;<a id=\"Change_PrntView_NotesDate_");
      out.print(notesID );
      out.write("\" value=\"");
      out.print(notesID );
      out.write("\" ");
      out.write('>');
      out.print(noteDetails.get("RECORDEDDATE"));
      out.write("</a> <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t\t<!--div id=\"data2\" class=\"rowData formListBgGray\"> // EVEN ROW \n\t\t\t\t\t\t\t\t\t\tShows a cable connector assembly according to one embodiment of the present invention.<br>\n\t\t\t\t\t\t\t\t\t\t<b class=\"name\">Administrator</b> said on Oct 15, 2009 05:10 PM\n\t\t\t\t\t\t\t\t\t\t</div-->\n\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t");

										}
									
      out.write("\n\t\t\t\t\t\t\t");
 } 
      // Calls a function on the parent window, so the page must be loaded inside a frame whose
      // parent defines closeProgressIndicator. It passes the localized "process complete" text.
      out.write("\n\t\t\t\t\t\n<script>\n\tparent.closeProgressIndicator('");
      out.print( bnd.getString("sdp.common.processcomp") );
      out.write("');\n</script>\n");
    } catch (final java.lang.Throwable t) {
      // SkipPageException ends the page silently. Any other throwable first discards unflushed
      // buffered output and is then handed to the page context's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (final java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after the license error, so each page
      // context obtained above goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
