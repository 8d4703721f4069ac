/*
 * Builds the status box for a survey list page served through Jasper's HttpJspBase, and sets up
 * that page's shared resources. constructStatusDIV turns a StatusMessageForm into an HTML table,
 * using getOperation_StatusIndex to pick one slot that is shared by three parallel arrays of
 * status names, CSS classes and box types. The status fields are instance fields, so every request
 * handled by one servlet instance shares them, and the method that writes them is synchronized on
 * that instance. A static map of included fragments backs getDependants. _jspInit obtains two tag
 * handler pools that _jspDestroy releases.
 */
package org.apache.jsp.survey;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;

public final class SurveyListView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  boolean InDialog= false;
	String MessageString = "";
	/**
	 * Holds the index last computed by constructStatusDIV; it stays -1 until the first call.
	 */
	int status_type = -1;
	/**
	 * Each constructStatusDIV call appends its status type here, including duplicates and null,
	 * and nothing in this class clears the list, so it grows for the life of the instance.
	 */
	List operationTypes = new ArrayList(); 
	/**
	 * The three arrays are parallel and must keep the same length and order. For example,
	 * "operation_failed" is index 1, which selects class alert-redicon-no and box type failurebox.
	 */
	String[] operation_status = {"operation_success","operation_failed","operation_info","operation_warning"};
	String[] status_class = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
	String[] status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"};
	/**
	 * Returns a one-row table holding an icon cell, the localized message and a close link that
	 * calls ShowHide("operation_status"). The form's status type must be one of the four names in
	 * operation_status. A null or unmatched type gives index -1, and the array lookup then throws
	 * ArrayIndexOutOfBoundsException, but only after status_type and operationTypes have already
	 * been changed.
	 */
	private synchronized String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception{
		status_type = getOperation_StatusIndex(statusForm.getStatusType());
		operationTypes.add(statusForm.getStatusType());
		String message =  "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
		message +="<tr>";
		message +="<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
		message +="<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
		message +="<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
		// Replaces the text left by earlier calls, and a null message gives the text "null".
		MessageString= statusForm.getMSGi8nValue(oper_bnd) +"" ;
		message +="</tr>";
		message +="</table>";
		return message;
	}
	
	/**
	 * Scans linearly and returns the first matching position, or -1. A null type returns before
	 * the loop is reached, so equals is never called with it.
	 */
	private int getOperation_StatusIndex(String statusType)
	{
		int statusIndex = -1;
		if(statusType==null)
		{
			return statusIndex;
		}
	    for (int i=0;i<operation_status.length;i++)
		{
	    	String status = operation_status[i];
	    	// The comparison is exact and case-sensitive, so "Operation_Success" does not match
	    	// and the method returns -1.
	    	if (status.equals(statusType))
			{
	    	statusIndex = i;
			break;
			}
		}
	    return statusIndex;
	}

  /**
   * Static and shared by all instances of this class. _jspInit uses it to reach the application's
   * expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 17 matches the 17 entries below. Paths are stored as written, with
    // their ../ segments, so they are never normalized.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(17);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/survey/../survey/../survey/usergroup.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/survey/../jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/TechnicianSelect.jsp", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/survey/../survey/surveyDetails.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/survey/../survey/../survey/SurveyAccMultiBox.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/survey/../survey/../survey/SurveyTranslation.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/LeftNav.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/survey/../survey/../survey/SurveyReports.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/survey/../setup/Helpcard.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the static map itself, not a copy, so a caller that changes it changes what every
   * instance reports.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Pools the handlers for the msp HeaderAccount tag with this exact attribute set. The field is
   * null until _jspInit runs.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fMultiBox_0026_005fstyleClass_005fstyle_005fsize_005fshowGlobalCheckbox_005fselectedProperty_005frightValues_005frightTitle_005frightName_005frightMultiple_005frightDisplayTexts_005fpostMoveRightFunction_005fpostMoveLeftFunction_005fleftValues_005fleftTitle_005fleftName_005fleftMultiple_005fleftDisplayTexts_005fglobalCheckboxValue_005fglobalCheckboxText_005fglobalCheckboxOnClick_005fglobalCheckboxName_005fglobalCheckboxChecked_005fbuttonStyleClass_005fnobody;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public void _jspInit() {
    // Must run before any tag handler is taken from these pools. Each pool is built from this
    // servlet's own config.
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fMultiBox_0026_005fstyleClass_005fstyle_005fsize_005fshowGlobalCheckbox_005fselectedProperty_005frightValues_005frightTitle_005frightName_005frightMultiple_005frightDisplayTexts_005fpostMoveRightFunction_005fpostMoveLeftFunction_005fleftValues_005fleftTitle_005fleftName_005fleftMultiple_005fleftDisplayTexts_005fglobalCheckboxValue_005fglobalCheckboxText_005fglobalCheckboxOnClick_005fglobalCheckboxName_005fglobalCheckboxChecked_005fbuttonStyleClass_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases only the two tag pools. The expression factory and the instance manager are left as
   * they are.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fMultiBox_0026_005fstyleClass_005fstyle_005fsize_005fshowGlobalCheckbox_005fselectedProperty_005frightValues_005frightTitle_005frightName_005frightMultiple_005frightDisplayTexts_005fpostMoveRightFunction_005fpostMoveLeftFunction_005fleftValues_005fleftTitle_005fleftName_005fleftMultiple_005fleftDisplayTexts_005fglobalCheckboxValue_005fglobalCheckboxText_005fglobalCheckboxOnClick_005fglobalCheckboxName_005fglobalCheckboxChecked_005fbuttonStyleClass_005fnobody.release();
  }

}
