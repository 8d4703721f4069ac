package org.apache.jsp.setup;
import com.adventnet.servicedesk.utils.SDResourceBundle;

public final class ZRConfigHomePage_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

    boolean InDialog = false;
        String MessageString = "";
        int status_type = -1;
        java.util.List operationTypes = new java.util.ArrayList();
        /**
         * The three arrays are parallel. The index of a status name in operation_status selects
         * the icon class and box class at the same position, so all three must keep the same order
         * and length.
         */
        String[] operation_status = {"operation_success","operation_failed","operation_info","operation_warning"};
        String[] status_class = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
        String[] status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"};
        
    /**
     * Builds a one-row HTML table for the status message. Each call also records the status type
     * and appends the message text to MessageString, so both grow with every call.
     */
    private String constructStatusDIV(com.calvodex.servicedesk.framework.form.StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception
    {
        // Only the four names in operation_status give a usable index. A null or unknown type
        // yields -1, which cannot index the class arrays.
        status_type = getOperation_StatusIndex(statusForm.getStatusType());
        operationTypes.add(statusForm.getStatusType());
        String message ="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
        message +="<tr>";
        message +="<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+ status_class[status_type] +"'></td>"; 
        message +="<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>"; 
        message +="<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
        // The same localized text goes into MessageString, appended directly with no separator.
        MessageString += statusForm.getMSGi8nValue(oper_bnd)+"";
        message +="</tr>";
        message +="</table>";
        return message;
    }
        
     /**
      * Returns the position of the first exact, case-sensitive match. Returns -1 for null or for
      * no match.
      */
     private int getOperation_StatusIndex(String statusType)
    {
        if(statusType == null) return -1;
        for(int i = 0; i < operation_status.length; i++)
        {
            if(operation_status[i].equals(statusType)) return i;
        }
        return -1;
    }
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its last-modified time in milliseconds. The initial
   * capacity matches the nine entries added below.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants =
          new java.util.HashMap<java.lang.String,java.lang.Long>(9);

  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/admin/OperationStatus.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/WizardHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/Header.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/setup/LeftNav.jspf", 1554989304000L);
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // The tag handler pool is created here and released in _jspDestroy.
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
  }

}
