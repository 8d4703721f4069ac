/*
 * Serves the page by setting a UTF-8 HTML content type and including another JSP with a title
 * parameter, so the included page writes the whole body. The status helpers turn a status type
 * string into an index with getOperation_StatusIndex, then use that index to pick matching entries
 * from three parallel arrays when building the box markup. They also write to instance fields, so
 * the state lives on the servlet instance rather than per request. Tag handler pools and the
 * expression factory are set up in _jspInit and the pools are released in _jspDestroy.
 */
package org.apache.jsp.project;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

public final class ProjectRoleList_jsp extends HttpJspBase implements JspSourceDependent {
  boolean InDialog = false;

  /**
   * Each call to constructStatusDIV appends its message text here with no separator, and the shown
   * code only appends to it.
   */
  String MessageString = "";
  int status_type = -1;
  /**
   * Holds the raw status type of each call, in call order, with duplicates kept.
   */
  java.util.List operationTypes = new java.util.ArrayList();
  /**
   * The three arrays are parallel, so the order must match across them. For example,
   * "operation_failed" maps to index 1, which picks "alert-redicon-no" and "failurebox".
   */
  String []operation_status = {"operation_success", "operation_failed", "operation_info", "operation_warning"};
  String []status_class = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
  String []status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"};
// Builds the HTML status box for the given status message and records its type and text.
private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd)throws Exception {    
    // The status type must be one of the four names in operation_status, because the returned
    // index goes straight into the arrays below.
    status_type =  getOperation_StatusIndex(statusForm.getStatusType());    
    operationTypes.add(statusForm.getStatusType());
    String message = "";//NO I18n
    message+= "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";//NO I18n
	   message+= "<tr>";//NO I18n
	   message+= "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";//NO I18n
	   // The localized message is fetched twice, once for the cell here and again when appending
	   // to MessageString.
	   message+= "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";//NO I18n
	   // The close link calls a page script, ShowHide, passing the id "operation_status".
	   message+= "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
	   MessageString = MessageString +statusForm.getMSGi8nValue(oper_bnd)+""; //NO I18n
	   message+= "</tr>";//NO I18n
	   message+= "</table>";//NO I18n
	   return message;
	}
	/**
	 * Does a linear search and returns the first position whose name equals statusType exactly.
	 */
	private int getOperation_StatusIndex(String statusType){
		if(statusType != null){
	    	for(int i =0,len = operation_status.length;i<len;i++){
	    	  if(operation_status[i].equals(statusType)){
	    		return i;
	    	  }
	    	}
     	}
     	// Reached when statusType is null or matches none of the four names.
     	return -1;
   }

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Created with capacity 16 for the 16 fragments added in the static block below.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(16);

  /**
   * Both pools are obtained in _jspInit and released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  // Included fragments and their last-modified times, used to detect changes.
  static {
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/project/ProjectRoleFormPermissons.jspf", 1554989159000L);
    _jspx_dependants.put("/project/ProjectRoleRightSection.jspf", 1554989159000L);
    _jspx_dependants.put("/project/ProjectRoleForm.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", 1554989304000L);
    _jspx_dependants.put("/setup/LeftNav.jspf", 1554989304000L);
    _jspx_dependants.put("/setup/Helpcard.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/WizardHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/admin/OperationStatus.jspf", 1554989159000L);
    _jspx_dependants.put("/project/LoadProjectRoleDetails.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/Header.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/Footer.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
  }

  /**
   * Returns the shared static map itself, so Jasper can compare the recorded fragment times with
   * the files.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Everything here depends on getServletConfig, so it must run after the servlet is initialized
   * and before any request is served.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the two pools obtained in _jspInit. The expression factory and instance manager are
   * left as they are.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  /**
   * The project roles (ProjectRole.do, SetupEntryDefAction): the form and the entries as the
   * action put them in the request, written by setup/SetupEntries.jsp.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    // The content type is set here because a page reached through include cannot change response
    // headers.
    response.setContentType("text/html;charset=UTF-8");
    // Because this is an include rather than a forward, the other page's output goes into this
    // same response and control comes back here afterwards.
    request.getRequestDispatcher("/setup/SetupEntries.jsp?title=sdp.admin.leftpanel.project.projectroles").include(request, response);
  }
}
