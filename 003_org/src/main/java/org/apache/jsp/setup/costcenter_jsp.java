/*
 * Renders the cost-center setup page: it writes an HTML form whose labels come from a resource
 * bundle built from the request, fills a multi-select with departments, then includes
 * costcenter_include.jsp below the form. The form posts module addcc with code, name, departments,
 * person in charge and description to /POSettings.do. The tag handler pools are created in
 * _jspInit and released in _jspDestroy. The dependants list tells the container which fragments
 * the page relies on. A status-box helper maps a status type string to an index used across three
 * parallel style arrays.
 */
package org.apache.jsp.setup;

import com.calvodex.servicedesk.framework.form.StatusMessageForm;

public final class costcenter_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  boolean InDialog = false;
  String MessageString="";
  int status_type=-1;
  java.util.List operationTypes=new java.util.ArrayList(); 
  /**
   * The three arrays are parallel: the index from getOperation_StatusIndex picks the same position
   * in each, so "operation_failed" gives 1, "alert-redicon-no" and "failurebox".
   */
  String operation_status[]={"operation_success","operation_failed","operation_info","operation_warning"};
  String status_class[]={"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
  String status_msgbox_Type[]={"successbox","failurebox","infobox","warnbox"};
  /**
   * Builds a one-row table with an icon, the localized message and a close link that calls
   * ShowHide on "operation_status". It also appends the type to operationTypes and the message to
   * MessageString, so these instance fields grow with each call.
   */
  private String constructStatusDIV(StatusMessageForm statusForm,com.adventnet.servicedesk.utils.SDResourceBundle oper_bnd) throws Exception
  {
	  
	// The index must be set before the class lookups below, which read status_type.
	status_type=getOperation_StatusIndex(statusForm.getStatusType());
	operationTypes.add(statusForm.getStatusType());
	String message ="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
	message +="<tr>";
	message +="<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
	message +="<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
	message +="<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
	MessageString += statusForm.getMSGi8nValue(oper_bnd)+""; 
	message +="</tr>";
	message +="</table>";	
	return message;
  }
  
  /**
   * Linear search with exact, case-sensitive equals; null or an unmatched string yields -1, and
   * "operation_warning" yields 3.
   */
  private int getOperation_StatusIndex(String statusType)
  {
	  if(statusType==null)
	  {
		  return -1;
	  }
	  for(int i=0;i<operation_status.length;i++)
	  {
		  if(operation_status[i].equals(statusType))
		  {
			  return i;
		  }
	  }
	  return -1;
  }
  
  private static java.util.Vector _jspx_dependants;

  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;

  static {
    // The initial capacity of 15 equals the number of paths added below.
    _jspx_dependants = new java.util.Vector(15);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/setup/../jsp/Header.jspf");
    _jspx_dependants.add("/jsp/topLinks.jspf");
    _jspx_dependants.add("/jsp/it360_topLinks.jspf");
    _jspx_dependants.add("/dc/dcdroplist.jspf");
    _jspx_dependants.add("/dc/dcmdmdroplist.jspf");
    _jspx_dependants.add("/setup/ShowADSSPPage.jspf");
    _jspx_dependants.add("/setup/../setup/LeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/WizardHeader.jspf");
    _jspx_dependants.add("/setup/../admin/OperationStatus.jspf");
    _jspx_dependants.add("/setup/../setup/costcenter_include.jsp");
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
    _jspx_dependants.add("/setup/../jsp/Footer.jspf");
    _jspx_dependants.add("/jsp/IncludeMSPScripts.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Each path maps to -1L; if a path appears twice, the merge function keeps the first value. A
    // null vector gives null instead of an empty map.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspInit() {
    // One pool per tag kind, created once per servlet instance before any request is served;
    // _jspDestroy releases the same five.
    _jspx_tagPool_msp_isMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isNotMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_form_action.release();
  }


  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * The cost centers of purchases (POSettings.do?module=show_cost_center, POSettingsAction): a cost center's
   * code, name, departments, the user in charge (by name) and description posted with module addcc; the cost
   * centers the action puts in the request (CCDETAILS) listed by costcenter_include.jsp.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;
    try {
      response.setContentType("text/html;charset=UTF-8");
      // Requests a session, an 8192-character buffer and auto-flush for this page.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      // A bundle is built for each request; every visible label below is looked up by key through
      // it.
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      out.write("<html>\n<head><title>");
      out.print(bnd.getString("sdp.admin.leftpanel.helpdesk.costcenter"));
      out.write("</title></head>\n<body>\n<h1>");
      out.print(bnd.getString("sdp.admin.leftpanel.helpdesk.costcenter"));
      out.write("</h1>\n<form action=\"/POSettings.do\" method=\"post\">\n<input type=\"hidden\" name=\"module\" value=\"addcc\"/>\n<p>");
      out.print(bnd.getString("sdp.admin.costcenter.code"));
      out.write(" <input type=\"text\" name=\"cccode\" required/></p>\n<p>");
      out.print(bnd.getString("sdp.common.listview.name"));
      out.write(" <input type=\"text\" name=\"ccname\"/></p>\n<p>");
      out.print(bnd.getString("sdp.rscrmanagement.costcenters.department"));
      out.write(" <select name=\"ccdepartment\" multiple required>\n");
      // Departments put in the request by the action are preferred; the utility is only queried
      // when that attribute is absent.
      java.util.Map departments = (java.util.Map) request.getAttribute("DEPARTMENTS");
      if (departments == null) {
        departments = new com.adventnet.servicedesk.setup.util.POSettingsUtil().getDepartments();
      }
      // Options appear in the map's own iteration order, with the key as the posted value.
      for (java.util.Iterator it = departments.entrySet().iterator(); it.hasNext();) {
        java.util.Map.Entry dept = (java.util.Map.Entry) it.next();
        out.write("<option value=\"");
        out.print(dept.getKey());
        out.write("\">");
        // Department names pass through Commons Lang escapeHtml so characters such as < or &
        // display as text.
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(dept.getValue())));
        out.write("</option>\n");
      }
      out.write("</select></p>\n<p>");
      out.print(bnd.getString("sdp.admin.costcenter.incharge"));
      out.write(" <input type=\"text\" name=\"ccincharge\"/></p>\n<p>");
      out.print(bnd.getString("sdp.common.description"));
      out.write(" <textarea name=\"ccdescription\"></textarea></p>\n<input type=\"submit\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\"/>\n</form>\n");
      // Flush is false, so the form stays buffered and the included listing is written after it in
      // the same response.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/setup/costcenter_include.jsp", out, false);
      out.write("</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page without error handling; any other throwable discards
      // unflushed output and goes to the page context's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure, so the page context is always returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

}
