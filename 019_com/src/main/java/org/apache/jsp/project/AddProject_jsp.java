package org.apache.jsp.project;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import java.util.HashMap;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

public final class AddProject_jsp extends HttpJspBase implements JspSourceDependent {

    boolean InDialog=false;
    String MessageString = "";
    int status_type=-1;
    java.util.List operationTypes = new java.util.ArrayList();
    /**
     * The three arrays run in parallel: index i in operation_status picks the box class at i in
     * status_msgbox_Type and the icon class at i in status_class, so their order must stay in
     * step.
     */
    String[] operation_status = new String[]{"operation_success","operation_failed","operation_info","operation_warning"};
    String[] status_class = new String[]{"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
    String[] status_msgbox_Type = new String[]{"successbox","failurebox","infobox","warnbox"};
    /**
     * Builds the status table markup. Each call also appends the status type to operationTypes and
     * the message text to MessageString, so these instance fields grow with every call. The status
     * type must be one of the four operation_status names, because the index is used directly.
     */
    private String constructStatusDIV(com.calvodex.servicedesk.framework.form.StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception{
        status_type = getOperation_StatusIndex(statusForm.getStatusType());
        operationTypes.add(statusForm.getStatusType());
        // For example, "operation_failed" gives index 1, so the box class is 'failurebox' and the
        // icon class is 'alert-redicon-no'.
        String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
        message = message+"<tr>";
        message = message+"<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
        message = message+"<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
        // The close link passes the id "operation_status" to ShowHide, so that element id has to
        // exist on the page.
        message = message+"<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'>";
        message = message+"<img border='0' src='/images/info-closebtn.gif'></a></td>"; 
        MessageString = MessageString+statusForm.getMSGi8nValue(oper_bnd)+"";
        message = message+"</tr>";
        message = message+"</table>";
        return message;
    }
    /**
     * Returns the position in operation_status, or -1 for null or an unknown name. The match is
     * exact and case-sensitive.
     */
    private int getOperation_StatusIndex(String statusType){
        if(statusType == null){
            return -1;
        }
        for(int i=0; i<operation_status.length; i++){
            if(operation_status[i].equals(statusType)){
                return i;
            }
        }
        return -1;
    }
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its last-modified time in milliseconds. The container
   * reads these through getDependants to tell when the page is stale. The capacity of 14 matches
   * the fourteen entries.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new HashMap<>(14);

  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants.put("/project/ProjectFormMoreFields.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/project/ProjectFormOwnerInc.jspf", 1554989159000L);
    _jspx_dependants.put("/project/ProjectFormFields.jspf", 1554989159000L);
    _jspx_dependants.put("/admin/OperationStatus.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/Header.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/project/ProjectFormAdditionalFields.jspf", 1554989159000L);
    _jspx_dependants.put("/project/ProjectForm.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", 1554989304000L);
    _jspx_dependants.put("/project/../jsp/Footer.jspf", 1554989159000L);
  }

  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Both tag pools obtained here are released in _jspDestroy, so add or remove a pool in both
   * methods together.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

}
