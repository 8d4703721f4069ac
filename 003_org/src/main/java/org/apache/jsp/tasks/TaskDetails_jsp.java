/*
 * Servlet class for a JSP task details page that renders operation status boxes and tracks the
 * fragments and tag pools the page uses. constructStatusDIV maps a status form's type through
 * getOperation_StatusIndex to an index into three parallel style arrays and returns an HTML table.
 * It also appends the type and message text to instance fields that grow with each call, and
 * nothing here resets them. getDependants exposes the fragment paths registered in the static
 * block, and _jspInit must create the four tag handler pools before _jspDestroy releases them.
 */
package org.apache.jsp.tasks;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;

public final class TaskDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  // ==Custom Function== used to display the status of operation performed
  boolean InDialog = false;
  String MessageString = ""; // accumulates the status messages rendered so far
  int status_type = -1;
  /**
   * Records each status type passed to constructStatusDIV, in call order, duplicates included.
   */
  List operationTypes = new ArrayList();
  /**
   * The three arrays are parallel by index: "operation_failed" resolves to 1, which selects
   * "alert-redicon-no" and "failurebox".
   */
  String[]  operation_status = new String[]{"operation_success","operation_failed","operation_info","operation_warning"};
  String[] status_class = new String[]{"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
  String[] status_msgbox_Type = new String[]{"successbox","failurebox","infobox","warnbox"};
  private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception {
    // The type must be one of the four operation_status entries. Otherwise the index is -1, and
    // the array lookup below throws ArrayIndexOutOfBoundsException after the type has already been
    // added to operationTypes. This local shadows the status_type field, which stays -1.
    int status_type = getOperation_StatusIndex(statusForm.getStatusType());
    operationTypes.add(statusForm.getStatusType());
    String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='" + status_msgbox_Type[status_type] + "'>" ;
    message += "<tr>";
    message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='" + status_class[status_type] + "'></td>";
    message += "<td class='infobxmsg' id='operation_status_message'>" + statusForm.getMSGi8nValue(oper_bnd) + "</td>";
    // The close link passes the id "operation_status" to the page script function ShowHide.
    message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>" ;
    // Appends the localized text to the shared field with no separator, so calls with "A" then "B"
    // leave "AB".
    MessageString += statusForm.getMSGi8nValue(oper_bnd) + "";
    message += "</tr>";
    message += "</table>";
    return message;
  }

  // ==Custom Function== used to display the status of operation performed
  private int getOperation_StatusIndex(String statusType)
  {
    if(statusType == null)
      return -1;
    // Linear scan returning the index of the first exact, case-sensitive match.
    for(int i = 0; i < operation_status.length; i++)
    {
      if(operation_status[i].equals(statusType))
        return i;
    }
    return -1;
  }
  // ==Custom Function ends==

  private static java.util.Vector _jspx_dependants;

  static {
    // The initial capacity matches the 31 fragment paths added below.
    _jspx_dependants = new java.util.Vector(31);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/admin/OperationStatus.jspf");
    _jspx_dependants.add("/jsp/Header.jspf");
    _jspx_dependants.add("/jsp/topLinks.jspf");
    _jspx_dependants.add("/jsp/it360_topLinks.jspf");
    _jspx_dependants.add("/dc/dcdroplist.jspf");
    _jspx_dependants.add("/dc/dcmdmdroplist.jspf");
    _jspx_dependants.add("/setup/ShowADSSPPage.jspf");
    _jspx_dependants.add("/tasks/TaskDetailsHeader.jspf");
    _jspx_dependants.add("/tasks/TaskBreadCrumb.jspf");
    _jspx_dependants.add("/mickeyclient/DetailsNavigator.jspf");
    _jspx_dependants.add("/tasks/TaskDetailsTabs.jspf");
    _jspx_dependants.add("/tasks/TaskDetailsInfo.jspf");
    _jspx_dependants.add("/tasks/TaskDetailsGroupTech.jspf");
    _jspx_dependants.add("/tasks/TaskGroupTechLayer.jspf");
    _jspx_dependants.add("/tasks/TaskForm.jspf");
    _jspx_dependants.add("/tasks/TaskTemplate.jspf");
    _jspx_dependants.add("/tasks/TaskFormFeilds.jspf");
    _jspx_dependants.add("/tasks/TaskGroupTech.jspf");
    _jspx_dependants.add("/tasks/TaskFormEstimationFields.jspf");
    _jspx_dependants.add("/tasks/HelpInfoLayer.jspf");
    _jspx_dependants.add("/common/initSGT.jspf");
    _jspx_dependants.add("/tasks/MarkAssignButton.jspf");
    _jspx_dependants.add("/tasks/TaskFormMoreFields.jspf");
    _jspx_dependants.add("/tasks/TaskFormConditionalFields.jspf");
    _jspx_dependants.add("/tasks/TaskFormAttachments.jspf");
    _jspx_dependants.add("/tasks/LoadTaskDetails.jspf");
    _jspx_dependants.add("/tasks/LoadTaskFormValues.jspf");
    _jspx_dependants.add("/tasks/LoadTaskDetailsScripts.jspf");
    _jspx_dependants.add("/tasks/LoadDetailsNavigationUI.jspf");
  }

  /**
   * Jasper reads this list through JspSourceDependent to detect changes in the included fragments.
   */
  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;

  /**
   * Each pool is built from this servlet's config. The fields stay null until this runs, so
   * _jspDestroy relies on it having run first.
   */
  public void _jspInit() {
    _jspx_tagPool_msp_isMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isNotMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the tag handlers held by each of the four pools when the page is taken out of
   * service.
   */
  public void _jspDestroy() {
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
  }
}
