package org.apache.jsp.setup;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspFactory;

public final class AdminErrorLogListView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

boolean InDialog = false;
String MessageString = "";
int status_type = -1;

        List operationTypes = new ArrayList();
        /**
         * These three arrays are parallel. The index found in operation_status picks the matching
         * CSS class and box type. For example, "operation_failed" is index 1, which gives
         * "alert-redicon-no" and "failurebox".
         */
        String operation_status[] = {"operation_success","operation_failed","operation_info","operation_warning"};
        String status_class[] = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
        String status_msgbox_Type[] = {"successbox","failurebox","infobox","warnbox"};        
	private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception {
            // The status type must be one of the four names in operation_status. A null or unknown
            // type yields -1, and the array lookups below then throw
            // ArrayIndexOutOfBoundsException.
            status_type = getOperation_StatusIndex(statusForm.getStatusType());
            // Each call appends, so repeated status types appear more than once.
            operationTypes.add(statusForm.getStatusType());
	    String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
		message = message + "<tr>";
	    message = message + "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
            message = message + "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
		    // The close link passes the literal id "operation_status" to ShowHide.
		    message = message + "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";

		// Messages accumulate across calls with no separator, because the empty string adds
		// nothing between them.
		MessageString = MessageString + statusForm.getMSGi8nValue(oper_bnd) +"" ;
        message = message + "</tr>";
		message = message + "</table>";
        return (message);
	} // constructStatusDIV()

    /**
     * Returns the position of statusType in operation_status, or -1 when it is null or not listed.
     * The match is exact and case-sensitive.
     */
    private int getOperation_StatusIndex(String statusType){
        if(statusType == null){
            return -1;
        }
        for(int i =0; i<operation_status.length;i++){
            if(operation_status[i].equals(statusType)){
                return i;
            }
        }
        return -1;
    }

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * The initial capacity of 9 matches the nine included fragments registered below.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new HashMap<>(9);

  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005faction;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitleKey_005fstyleId_005fstyleClass_005fproperty_005fonclick;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    // Each value is the fragment's last-modified time in epoch milliseconds. Jasper compares these
    // times to decide whether the page needs recompiling.
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../jsp/Footer.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", 1554989304000L);
    _jspx_dependants.put("/setup/../admin/OperationStatus.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../jsp/Header.jspf", 1554989159000L);
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each tag pool is obtained from the servlet config here, once per servlet instance. The pools
   * must exist before any request renders tags.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitleKey_005fstyleId_005fstyleClass_005fproperty_005fonclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases each pool that _jspInit created, so every pool added there needs a matching release
   * here.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005faction.release();
    _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitleKey_005fstyleId_005fstyleClass_005fproperty_005fonclick.release();
    _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

}
