/*
 * A servlet page for the Jasper runtime that reports the page fragments it includes, keeps pools
 * for two custom msp tag handlers, and builds an HTML status box from a StatusMessageForm.
 * _jspInit creates the tag pools, the expression factory and the instance manager from the servlet
 * config, and _jspDestroy releases the two pools, so the pools exist only between those two calls.
 * constructStatusDIV finds the form's status type in operation_status and uses that position to
 * pick the box and icon classes from two matching arrays. It also records the status in fields of
 * the page instance, which every request served by that instance shares.
 */
package org.apache.jsp.jsp;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;

public final class RequestAccDetailsConfig_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

/**
 * The default factory, used in _jspInit to reach the application context and its expression
 * factory.
 */
private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long value; the initial capacity of 12 matches the
   * twelve entries added in the static block below.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(12);

  static {
    _jspx_dependants.put("/jsp/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/../setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/../jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/ConfigureRequestAccDetails.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/../setup/LeftNav.jspf", Long.valueOf(1554989304000L));
  }

  /**
   * Pool of reusable handlers for the msp HeaderAccount tag with this set of attributes; it is
   * created in _jspInit and released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  /**
   * Pool of reusable handlers for the msp isMSP tag, with the same lifetime as the pool above.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so the container can tell which included fragments this
   * page depends on.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * These are fields of the page instance, not of one request. In this class, MessageString and
   * operationTypes are reset and then set on each call to constructStatusDIV.
   */
  boolean InDialog=false;
  String MessageString="";
  int status_type=-1;
  java.util.List operationTypes = new java.util.ArrayList();
  /**
   * The three arrays are parallel, and position i in one matches position i in the others; for
   * example "operation_failed" is at 1, so its box class is failurebox and its icon class is
   * alert-redicon-no.
   */
  java.lang.String[] operation_status = new String[]{"operation_success","operation_failed","operation_info","operation_warning"};
  java.lang.String[] status_class = new String[]{"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
  java.lang.String[] status_msgbox_Type = new String[]{"successbox","failurebox","infobox","warnbox"};
  
  /**
   * Synchronized because it writes status_type, MessageString and operationTypes, which all
   * requests on this instance share. The status type is expected to be one of the four in
   * operation_status, since its index is used directly on the class arrays.
   */
  private synchronized String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception{
        int statusIdx = getOperation_StatusIndex(statusForm.getStatusType());
        status_type = statusIdx;
        MessageString = "";
        // The list is cleared before the add, so after each call it holds exactly one entry: the
        // current status type.
        operationTypes.clear();
        operationTypes.add(statusForm.getStatusType());
        // Builds a one-row table with an icon cell, the localized message cell and a close link;
        // for "operation_warning" the index is 3, which gives box class warnbox and icon class
        // alert-warn-icon.
        String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[statusIdx]+"'>";
            message = message + "<tr>";
            message = message + "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[statusIdx]+"'></td>";
            message = message + "<td class='infobxmsg' id='operation_status_message'>";
            message = message + statusForm.getMSGi8nValue(oper_bnd);
        message = message + "</td>";
        // The close link passes the id "operation_status" to a JavaScript ShowHide function on the
        // client.
        message = message + "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
            // The message is fetched a second time here, so MessageString holds the text of
            // the status shown by this call.
            MessageString = MessageString + statusForm.getMSGi8nValue(oper_bnd)+"";
        message = message + "</tr>";
        message = message + "</table>";
    return message;
  }
  /**
   * A linear search that returns the first position whose entry equals the given type, using
   * case-sensitive equals; null and unknown types both return -1.
   */
  private int getOperation_StatusIndex(String statusType)
  {
    if (statusType == null){
        return -1;
    }
    for(int i=0;i<this.operation_status.length;i++){
      if (this.operation_status[i].equals(statusType)){
        return i;
      }
    }
    return -1;
  }

  /**
   * Must run before any tag handler pool is used, because it creates both pools from this
   * servlet's config.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases only the two tag pools; the expression factory and instance manager stay as they are.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

}
