/*
 * Serves a page by setting a UTF-8 HTML content type and including the shared setup entries page,
 * with a title key passed as a query parameter. It also holds helpers that turn a
 * StatusMessageForm into an HTML alert table, using parallel arrays to pick CSS classes and
 * collecting messages and types in instance fields. _jspInit sets up tag handler pools, the EL
 * expression factory and the instance manager, and _jspDestroy releases the pools.
 */
package org.apache.jsp.project;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;

public final class AddProjectStatus_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

boolean InDialog = false;
/**
 * Instance field, so it keeps every message appended by constructStatusDIV on this servlet
 * instance, joined with no separator.
 */
String MessageString = "";

int status_type=-1;
/**
 * Grows by one entry for each constructStatusDIV call and is never cleared here.
 */
java.util.List operationTypes = new java.util.ArrayList();
/**
 * The three arrays are parallel: the index of a type name here selects the icon class and box
 * class, e.g. "operation_failed" is index 1, giving "alert-redicon-no" and "failurebox".
 */
String operation_status[] = { "operation_success", "operation_failed", "operation_info","operation_warning"};
String status_class[] = { "alert-greenicon-yes", "alert-redicon-no", "alert-green-icon","alert-warn-icon" };
String status_msgbox_Type[] = { "successbox", "failurebox", "infobox","warnbox"};

	/**
	 * Builds a one-row table holding an icon cell, the localized message cell and a close link.
	 * The status type must be one of the four operation_status names, because its index goes
	 * straight into the array lookups.
	 */
	private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd)throws Exception
	{
		// Stored in a field, so the last rendered index stays visible to later code on this
		// instance.
		status_type = getOperation_StatusIndex(statusForm.getStatusType());
		operationTypes.add(statusForm.getStatusType());
		String message="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
		message = message + "<tr>";
		message = message + "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
		// The localized message is fetched here and again for MessageString, so getMSGi8nValue
		// runs twice per call.
		message = message + "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
		// The close link calls the client-side ShowHide function with "operation_status".
		message = message + "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
		MessageString = MessageString + statusForm.getMSGi8nValue(oper_bnd)+ "";		
		message = message + "</tr>";
		message = message + "</table>";
		return message;
	}
	/**
	 * Linear, case-sensitive search that returns the first matching index; null or an unmatched
	 * name gives -1.
	 */
	private int getOperation_StatusIndex(String statusType){
		if(statusType==null)return -1;
		for(int i=0;i<operation_status.length;i++){
			if(operation_status[i].equals(statusType))
				return i;	
		}
		return -1;
	}

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Holds the 15 fragment entries added below, so the initial capacity matches the entry count.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(15);

  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    // Each entry pairs an included fragment path with a Long timestamp in milliseconds, which
    // Jasper uses to judge whether the page must be recompiled.
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/AddProjectStatusColorSelect.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/LeftNav.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/Helpcard.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/AddProjectStatusForm.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/project/LoadProjectStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the shared static map itself, not a copy.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * The pools are created once per servlet configuration and reused across requests until
   * _jspDestroy releases them.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  /**
   * The project status form, which the status list's new link opens (ProjectStatus.do, SetupEntryDefAction): the form and the entries as the
   * action put them in the request, written by setup/SetupEntries.jsp.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    // Set before the include, since a resource reached through include cannot change the response
    // headers or content type.
    response.setContentType("text/html;charset=UTF-8");
    // The title query parameter is merged into the request parameters only while the included page
    // runs.
    request.getRequestDispatcher("/setup/SetupEntries.jsp?title=sdp.project.form.addprojectstatus").include(request, response);
  }
}
