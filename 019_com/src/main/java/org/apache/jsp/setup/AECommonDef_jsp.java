package org.apache.jsp.setup;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class AECommonDef_jsp extends HttpJspBase
    implements JspSourceDependent {

  boolean InDialog = false;

  String MessageString = "";

  int status_type = -1;

  List operationTypes = new ArrayList();

  /**
   * The three arrays are parallel: the index of a name in operation_status also selects the box
   * class in status_msgbox_Type and the icon class in status_class, so all three must keep the
   * same order and length. For example, "operation_failed" is index 1, which gives "failurebox"
   * and "alert-redicon-no".
   */
  String operation_status[] =  {"operation_success","operation_failed","operation_info","operation_warning"};//No I18N
  String status_class[] = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};//No I18N
  String status_msgbox_Type[] = {"successbox","failurebox","infobox","warnbox"};//No I18N

  /**
   * Builds the status box table for one message. The status type must be one of the four names in
   * operation_status, because its index goes straight into the parallel arrays. The call also sets
   * status_type, records the type in operationTypes and appends the text to MessageString.
   */
  private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception{
			status_type = getOperation_StatusIndex(statusForm.getStatusType());
            operationTypes.add(statusForm.getStatusType());
            String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";//No I18N
            message += "<tr>";//No I18N
			message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";//No I18N
			message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";//No I18N
			message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";//No I18N
            // Appends the text rather than replacing it, so MessageString gathers every message
            // built through this instance.
            MessageString += statusForm.getMSGi8nValue(oper_bnd) + "";//No I18N
            message += "</tr>";//No I18N
            message += "</table>";//No I18N
			return message;
  }

  /**
   * Returns the position of statusType in operation_status, or -1 for null or an unlisted name.
   * The match is exact and case-sensitive.
   */
  private int getOperation_StatusIndex(String statusType){
	  if( statusType == null ) {
          return -1;
      }
      for ( int i = 0 ; i<operation_status.length ; i++ ) {
          if( operation_status[i].equals(statusType) ) {
              return i;
          }
      }
      return -1;
  }

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to the Long value that JspSourceDependent reports, so the
   * container can tell when an include has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(13);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/AECommonDefList.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/../jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/LeftNav.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/Helpcard.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Every pool created here is released in _jspDestroy, so a pool added here must also be released
   * there.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

}
