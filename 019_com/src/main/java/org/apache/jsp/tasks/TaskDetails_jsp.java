/*
 * Builds HTML status-message boxes and handles page setup for a JSP servlet based on Jasper's
 * HttpJspBase. constructStatusDIV calls getOperation_StatusIndex to turn a status-type string into
 * a position, then uses that position to read the same slot from three parallel arrays for the box
 * class and icon class. getDependants exposes a fixed map of included page fragments. _jspInit
 * creates two tag handler pools, the expression factory and the instance manager from the servlet
 * config, and _jspDestroy releases the two pools. State held in instance fields, such as
 * MessageString and operationTypes, stays on the servlet object across calls.
 */
package org.apache.jsp.tasks;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Implements JspSourceDependent so the container can ask, through getDependants, which fragment
 * files this page includes.
 */
public final class TaskDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {






	boolean InDialog = false;
	/**
	 * Grows by one message text on each constructStatusDIV call, with no separator between texts.
	 */
	String MessageString = "";
	int status_type = -1;
	/**
	 * Receives the raw status type of every form passed to constructStatusDIV, in call order;
	 * duplicates are kept.
	 */
	java.util.List operationTypes = new java.util.ArrayList();
	/**
	 * Parallel to status_class and status_msgbox_Type: the index of a name here picks the entry at
	 * the same index in both other arrays, so all three must keep the same order and length.
	 */
	String[] operation_status = {"operation_success","operation_failed","operation_info","operation_warning"};
	String[] status_class = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
	String[] status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"};

/**
 * Builds a one-row table with an icon cell, a message cell and a close link, using the status
 * index to choose CSS classes, and returns it as a string; it also updates operationTypes and
 * MessageString as side effects.
 */
private String constructStatusDIV(com.calvodex.servicedesk.framework.form.StatusMessageForm statusForm, com.adventnet.servicedesk.utils.SDResourceBundle oper_bnd) throws Exception{
	
	// For example, "operation_failed" gives index 1, so the table gets class "failurebox" and the
	// icon gets "alert-redicon-no".
	int status_type = getOperation_StatusIndex(statusForm.getStatusType());	
	operationTypes.add(statusForm.getStatusType());	
	String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
			message =  message +  "<tr>";
			message =  message+ "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
			// The id operation_status_message names this cell so page scripts can find it.
			message = message + "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
			// The close link calls the page's ShowHide script with "operation_status", which is
			// the id of the element it hides or shows.
			message = message + "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
			// The localized text is fetched a second time here, from the same bundle, and appended
			// to the running MessageString.
			MessageString = MessageString+statusForm.getMSGi8nValue(oper_bnd)+"";
			message = message + "</tr>";
			message = message + "</table>";
			return message;
}
/**
 * Maps a status-type string to its position in operation_status by exact, case-sensitive match; it
 * returns -1 for null or for any string that is not one of the four names.
 */
private int getOperation_StatusIndex(String statusType){
	if(statusType == null)
		return -1;
	// Linear scan; the first match wins, although the four names are all distinct.
	for(int i=0; i<operation_status.length; i++){
		if(operation_status[i].equals(statusType)){
			return i;
		}
	}
	return -1;
}

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Keys are the paths of the fragments this page includes; the map is filled once in the static
   * block below.
   */
  private static Map<String, Long> _jspx_dependants = new HashMap<String, Long>(31);
  static {
    _jspx_dependants.put("/mickeyclient/DetailsNavigator.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/HelpInfoLayer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskDetailsTabs.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskFormAttachments.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskFormEstimationFields.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskDetailsGroupTech.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/tasks/TaskFormMoreFields.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskDetailsInfo.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/LoadTaskFormValues.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/LoadDetailsNavigationUI.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskForm.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskFormConditionalFields.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/LoadTaskDetails.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/MarkAssignButton.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskFormFeilds.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/initSGT.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskDetailsHeader.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/LoadTaskDetailsScripts.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskGroupTech.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/tasks/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskGroupTechLayer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/tasks/TaskBreadCrumb.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskTemplate.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the shared static map itself, not a copy.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Pool for the msp HeaderAccount tag; the field name encodes the tag's full set of attributes.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * The container calls this once before serving requests, so the pools and factories below are
   * set up before any request handling uses them.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Takes the EL expression factory from the JSP application context tied to this servlet's
    // ServletContext.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases only the two tag pools; the expression factory and instance manager are left as they
   * are.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

}
