/*
 * Serves an HTML page whose title comes from a resource bundle, pulls in the shared form page
 * /setup/CommonDefForm.jsp, and then renders the ChangeSLAList view through a pooled tag handler.
 * _jspInit must run first because it creates the tag pools and expression factory; _jspDestroy
 * releases the pools. The private helpers turn a StatusMessageForm into a status message box by
 * mapping its status type to an index into three parallel arrays. Those helpers keep their results
 * in instance fields, so the results carry over between calls on the same servlet instance.
 */
package org.apache.jsp.change;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;

public final class ChangeSLA_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

boolean InDialog = false;
/**
 * Grows by one message text on each constructStatusDIV call and is never reset in this class.
 */
String MessageString = "";
/**
 * Holds the index found by the most recent constructStatusDIV call.
 */
int status_type = -1;
/**
 * Collects every status type string passed through constructStatusDIV, in call order.
 */
java.util.List operationTypes = new java.util.ArrayList();

/**
 * These three arrays are parallel, and one index picks the matching entry in each. For example,
 * "operation_failed" gives index 1, which selects the icon class "alert-redicon-no" and the box
 * class "failurebox".
 */
String[] operation_status = {"operation_success", "operation_failed", "operation_info", "operation_warning"};
String[] status_class  = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
String[] status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"};

/**
 * Builds a one-row table with an icon cell, a message cell and a close link that calls
 * ShowHide("operation_status"). The message text is fetched from the bundle twice: once for the
 * returned HTML and once for MessageString.
 */
private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception{
	// The index found here selects both the box class and the icon class below.
	status_type = getOperation_StatusIndex(statusForm.getStatusType());
	operationTypes.add(statusForm.getStatusType());
	String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='" + status_msgbox_Type[status_type] +  "'>";
	message +="<tr>";
	message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='" + status_class[status_type] + "'></td>";
	message += "<td class='infobxmsg' id='operation_status_message'>" + statusForm.getMSGi8nValue(oper_bnd) + "</td>";
	message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'>"
		+"<img border='0' src='/images/info-closebtn.gif'></a></td>" ;
	// String concatenation turns a null message into the text "null" before it is appended.
	MessageString = MessageString + (statusForm.getMSGi8nValue(oper_bnd)+"");
	message +="</tr>";
	message +="</table>";
	return message;
}
/**
 * Does a linear search over operation_status and returns the first matching position. For example,
 * "operation_warning" gives 3, while null or an unknown type gives -1.
 */
private int getOperation_StatusIndex(String statusType) {
	if(statusType == null) {
		return -1;
	}
	for(int i=0; i<operation_status.length; i++) {
		if(operation_status[i].equals(statusType)) {
			return i;
		}
	}
	return -1;
}




/**
 * Supplies the page contexts used by _jspService and the application context used in _jspInit.
 */
private static final javax.servlet.jsp.JspFactory _jspxFactory =
        javax.servlet.jsp.JspFactory.getDefaultFactory();

/**
 * Maps each fragment path to a Long value and is exposed through getDependants.
 */
private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

static {
  // The initial capacity of 11 matches the 11 entries put below.
  _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(11);
  _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
  _jspx_dependants.put("/admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
  _jspx_dependants.put("/setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
  _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
  _jspx_dependants.put("/change/../setup/Helpcard.jspf", Long.valueOf(1554989159000L));
  _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
  _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
  _jspx_dependants.put("/common/CheckChangeLicense.jspf", Long.valueOf(1554989159000L));
  _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
  _jspx_dependants.put("/setup/LeftNav.jspf", Long.valueOf(1554989304000L));
}

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    // Returns the shared map itself, so callers see the same instance.
    return _jspx_dependants;
  }

  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewName_nobody;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Until this method runs, both pool fields and the expression factory are null.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_client_showView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_client_showView_viewName_nobody.release();
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
  }


  /**
   * The change SLAs (SetUpWizard.do?forwardTo=changeslalistview): the form of setup/CommonDefForm.jsp (an SLA
   * added, or the one its name opens changed or deleted, by ServiceDef.do: FDHdAdminUtil's model
   * changeslalistview), below it the SLAs listed by the view ChangeSLAList.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;
    try {
      response.setContentType("text/html;charset=UTF-8");
      // The arguments request a session, an 8192-character buffer and autoflush, with no error
      // page URL.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<html>\n<head><title>");
      // A new bundle is built from the request for each call, so the title follows that request.
      out.print(new SDResourceBundle(request).getString("sdp.change.sla.admin.lbl"));
      out.write("</title></head>\n<body>\n");
      // Passing false means the buffered output is not flushed before the include.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/setup/CommonDefForm.jsp", out, false);
      // The handler is taken from the pool and goes back through reuse once it has finished
      // normally.
      com.adventnet.client.view.web.ShowViewTag view = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      view.setPageContext(_jspx_page_context);
      view.setParent(null);
      view.setViewName("ChangeSLAList");
      view.doStartTag();
      // SKIP_PAGE ends the response here, so the closing body and html tags are not written.
      if (view.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_client_showView_viewName_nobody.reuse(view);
      out.write("</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException is ignored. Any other throwable discards the buffered output and is
      // passed to handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early return after SKIP_PAGE, so the page context is
      // always released.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
