package org.apache.jsp.change;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

public final class ChangeTemplateListView_jsp extends HttpJspBase implements JspSourceDependent {
  boolean InDialog=false;
  String MessageString="";
  int status_type=-1;
  List operationTypes=new ArrayList();
  /**
   * These three arrays are parallel: an index found in operation_status picks the matching CSS
   * class and box type from the other two, so they must keep the same order and length.
   */
  String[] operation_status=new String[]{"operation_success","operation_failed","operation_info","operation_warning"};
  String[] status_class=new String[]{"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
  String[] status_msgbox_Type=new String[]{"successbox","failurebox","infobox","warnbox"};
 private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception{
 	// The index is the position of the status type in operation_status. For example,
 	// "operation_failed" gives 1, which selects "alert-redicon-no" and "failurebox".
 	status_type=getOperation_StatusIndex(statusForm.getStatusType());
 	// operationTypes and MessageString are instance fields and grow with every call. Nothing shown
 	// here resets them.
 	operationTypes.add(statusForm.getStatusType());
 	String message="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
 	message=message+"<tr>";
 	message=message+"<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
 	message=message+"<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
 	// The close link hides the element with id "operation_status", so the markup that wraps this
 	// table must use that id.
 	message=message+"<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
 	// The plain message text is appended with no separator between messages. The trailing "" adds
 	// nothing.
 	MessageString = MessageString + statusForm.getMSGi8nValue(oper_bnd)+ "";
 
 	message=message+"</tr>";
 	message=message+"</table>";
 	return message;
 }
 /**
  * Returns -1 when statusType is null or matches no entry.
  */
 private int getOperation_StatusIndex(String statusType){
 	if(statusType==null){
 		return -1;
 	}
 	for(int i=0;i<operation_status.length;i++){
 		// The match is exact and case-sensitive, and the first match wins.
 		if(operation_status[i].equals(statusType)){
 			return i;
 		}
 	}
 	return -1;
 }

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its last-modified time in milliseconds. The initial
   * capacity of 12 matches the twelve entries added below.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new HashMap<java.lang.String,java.lang.Long>(12);

  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants.put("/setup/Helpcard.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/change/../asset/ListViewRange.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/change/../jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/change/../setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/change/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/change/../setup/LeftNav.jspf", Long.valueOf(1554989304000L));
  }

  public Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // The pool created here is released in _jspDestroy, so the two must stay paired.
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
  }
}
