/*
 * Renders the outcome of a task operation as an HTML status box or as script handed to a parent
 * window. When the "from" parameter names a project, gantt or milestone view, or a home task view,
 * the request's status message is moved to the session and a script navigates to another page.
 * Otherwise the page takes a pending status message from the session and finds the first status
 * kind stored as a request attribute or local cache entry. It then builds one box per status form
 * with constructStatusDIV. The instance fields hold per-render state shared by every request to
 * this servlet, and are reset inside a block synchronized on the instance.
 */
package org.apache.jsp.tasks;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.MessageUtil;

import java.io.IOException;
import java.util.ArrayList;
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

public final class TaskError_jsp extends HttpJspBase
    implements JspSourceDependent {

	/**
	 * When true, the message goes to the parent window through script rather than being drawn as
	 * an inline table.
	 */
	boolean InDialog 		= false;
	/**
	 * Joins the localized texts of the forms rendered in the current pass, with "<br>" between
	 * them; it is reset before each pass.
	 */
	String MessageString 	= "";

	/**
	 * Holds a position in the three parallel arrays below, or a status code later taken from
	 * MessageUtil.
	 */
	int status_type = -1;
	/**
	 * Gathers each rendered form's status type so that a single status code can be chosen by
	 * priority.
	 */
	List operationTypes = new ArrayList();
	
	/**
	 * The three arrays run in parallel: "operation_failed" is at index 1, so its icon class is
	 * "alert-redicon-no" and its box class is "failurebox".
	 */
	String operation_status[] 		= { "operation_success",  "operation_failed",   "operation_info", "operation_warning" };
    String status_class[]     		= { "alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon" };
    String status_msgbox_Type[]  	= { "successbox", "failurebox", "infobox", "warnbox" };
	
	/**
	 * Looks up the form's type in operation_status and records the type in operationTypes. It adds
	 * the localized text to MessageString and returns a one-row table; for "operation_warning",
	 * index 3 gives box "warnbox" and icon "alert-warn-icon".
	 */
	private String constructStatusDIV( StatusMessageForm statusForm, SDResourceBundle oper_bnd )throws Exception
	{
		
		status_type = getOperation_StatusIndex( statusForm.getStatusType() );
		operationTypes.add(statusForm.getStatusType());
		String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[ status_type ]+"'>";
		message += "<tr>";
		message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='" + status_class[ status_type ] + "'></td>";
		message += "<td class='infobxmsg' id='operation_status_message'>" + statusForm.getMSGi8nValue(oper_bnd) + "</td>";
		message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
		MessageString = MessageString + statusForm.getMSGi8nValue(oper_bnd) + "";
		message += "</tr>";
		message += "</table>";
		
		return message;
	}
	
	/**
	 * Uses a linear search, so "operation_info" returns 2; a null or unlisted type returns -1.
	 */
	private int getOperation_StatusIndex( String statusType ){
		
		if( statusType == null ){
			return -1;
		}
		
		for( int i=0; i< operation_status.length; i++ ){
			if( operation_status[ i ].equals( statusType ) ){
				return i;
			}
		}
		
		return -1;
	}

  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(1);
    // Names the included status fragment that this page depends on.
    _jspx_dependants.add("/admin/OperationStatus.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Maps each dependency to -1L; if a name repeats, the merge function keeps the first entry.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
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
      // Requests a session, an 8192-byte output buffer and autoflush.
      pageContext = _jspxFactory.getPageContext(
          this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n<!DOCTYPE html>\n<html>\n\t<body>\n\n");

	String from = request.getParameter("from");
	
	if( "project".equals(from) || "gantt".equals(from) || "milestone".equals(from) )
	{
		// Copies the message into the session because the browser navigation triggered by the
		// script below does not carry request attributes across.
		request.getSession().setAttribute("StatusMessage", request.getAttribute("StatusMessage"));

      out.write("\n\t<script type=\"text/javascript\">\t\n\t\twindow.location.href = \"/ProjectAction.do\";\n\t</script>\n");

	} else if ("HomeAllTasks".equals(from) || "HomeTaskSummary".equals(from)) {
		request.getSession().setAttribute("StatusMessage", request.getAttribute("StatusMessage"));
		
      out.write("\t\n\t<script type=\"text/javascript\">\n\t\tparent.window.location.href = \"/TaskDetails.cc\"; // No I18N\n\t</script>\n");

	}
	else
	{
		// Marks this render as running inside a dialog. The lines below read this attribute back
		// into InDialog.
		request.setAttribute("StatusMessageInDialog", true);

      out.write('\t');
      out.write('\n');
      out.write('\t');
      out.write("\n\n\n\n");
      out.write('\n');

	if( request.getSession().getAttribute("StatusMessage") != null )
	{
		// Moves a message left in the session by an earlier redirect into the request, then
		// removes it so it is shown only once.
		request.setAttribute("StatusMessage", request.getSession().getAttribute("StatusMessage") );
		request.getSession().removeAttribute("StatusMessage");
	}

	SDResourceBundle oper_bnd = new SDResourceBundle( request );
	String addOperation = (String)request.getAttribute("ADDOPERATION");
	if( request.getAttribute("StatusMessageInDialog") != null && request.getAttribute("StatusMessageInDialog") != "null" ){
		InDialog = (Boolean)request.getAttribute("StatusMessageInDialog");
	}
	String imageClass = "";
	String message = "";
	String msgboxType = "";
	// Checks the status kinds in array order, and the first kind with a value stops the loop.
	// Within a kind, the request attribute takes precedence over the local cache entry.
	for( int i=0; i< operation_status.length; i++ )
	{
		Object operation_Attr = request.getAttribute( operation_status[i] );
		Object operation_cache = ServiceDeskUtil.getInstance().getFromLocalCache( operation_status[ i ], request );
		
		if( operation_Attr != null || operation_cache != null )
		{
			imageClass = status_class[i];
			msgboxType = status_msgbox_Type[i];
		}
		if( operation_Attr != null )
		{
			message = operation_Attr.toString();
			break;
		}
		else if( operation_cache != null )
		{
			message = operation_cache.toString();
			// The cache entry is cleared only when the request has no ADDOPERATION attribute, so
			// it persists while that attribute is present.
			if( addOperation == null ){
				ServiceDeskUtil.getInstance().clearFromLocalCache( operation_status[ i ], request );
			}
			break;
		}
	}
	// The inline table is drawn only when a message was found and the page is not in dialog mode.
	if( !message.equals("") && !InDialog )
	{

      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n<table width='280' cellspacing='3' cellpadding='2' border='0' align='center' class='");
      out.print(msgboxType);
      out.write("'>\n\t<tr>\n\t\t<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='");
      out.print(imageClass);
      out.write("'></td>\n\t\t<td nowrap='nowrap' class='infobxmsg' id='operation_status_message'>");
      out.print(message);
      out.write("</td>\n\t\t<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack' title='");
      out.print(oper_bnd.getString("sdp.common.operation.status.hide"));
      out.write("'><img border='0' src='/images/info-closebtn.gif'></a></td>\n\t</tr>\n</table>\n<br>\n      \t\t\t</div>\n\t\t</td>\n\t</tr>\n");

	}
	// Holds the instance lock because the fields reset and filled below are shared by concurrent
	// requests.
	synchronized( this ) {
	Object statusMSG = (Object)request.getAttribute("StatusMessage");
	MessageString = "";
	Boolean baseOnPriority = false;
	String status_message = "";
	operationTypes = new ArrayList();
	if( statusMSG != null && statusMSG instanceof ArrayList )
	{
		ArrayList statusList = (ArrayList)statusMSG;
		for( int i=0; i< statusList.size(); i++ )
		{
			// The separator is added before the next form's text, so forms with texts A and B
			// leave MessageString as "A<br>B".
			if( i > 0 ){
				MessageString += "<br>";
			}
			status_message += constructStatusDIV( (StatusMessageForm)statusList.get( i ), oper_bnd );
		}
		System.out.println("stmsg::"+status_message);

	}
	else if( statusMSG != null && statusMSG instanceof StatusMessageForm )
	{
		status_message += constructStatusDIV((StatusMessageForm)statusMSG,oper_bnd);
	}
	// Replaces the per-form index with a single code chosen by priority across every collected
	// type. That code selects the timeout and the classes below.
	status_type = MessageUtil.getInstance().getStatusTypeCodeBasedOnPriority(operationTypes);
	if( !"".equals( status_message ) )
	{

      out.write("\t\n\t\t<script>\t\n\t\t\tvar timeout = 5000; \t\n\t\t\t");
// A code of 0 keeps the 5000 ms auto-hide; any other code sets timeout to null, so the box stays
// visible.
if( status_type != 0 ){
      out.write("\t\n\t\t\t\t\ttimeout = null;\t");
}
      out.write("\n\t\t</script>\t\t");

		
		if( !InDialog )
		{

      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n\t\t\t\t");
      out.print(status_message);
      out.write("\n\t\t\t\t<br>\n      \t\t</div>\n      \t\t<script>\n\t\t\t\tif( timeout != null ){\n\t\t\t\t\tsetTimeout( \"jQuery('#operation_status').addClass('hide')\", timeout );\n\t\t\t\t}\n      \t\t</script>\t\n\t\t</td>\n\t</tr>\n");

		}
		else
		{	

      // Passes the joined text first to parent.getContentWidth to size the box, then to
      // parent.showOperationalStatus together with the classes picked by status_type.
      out.write("\n\t\t\t<script>\n\t\t\t\tvar wd = parent.getContentWidth(\"");
      out.print(MessageString);
      out.write("\");\n\t\t\t\tparent.showOperationalStatus(\"");
      out.print(MessageString);
      out.write("\",");
      out.write('\'');
      out.print(status_class[status_type]);
      out.write("',null,'");
      out.print(status_msgbox_Type[status_type]);
      out.write("',wd, timeout);\n\t\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t</script>\n\t\t\t");

		}
		
 	}
	}

      out.write("\n\n\n");

	}

      out.write("\n\t</body>\n</html>\n\n");
    } catch (Throwable t) {
      // A SkipPageException means the page was stopped on purpose. Any other throwable discards
      // the buffered output and is passed to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path so the page context is always given back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
