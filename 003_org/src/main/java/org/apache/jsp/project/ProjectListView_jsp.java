package org.apache.jsp.project;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;

/**
 * Generated page class for the project list view.
 */
public final class ProjectListView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {




boolean InDialog = false; 
String MessageString = "";
int status_type = -1;	
List operationTypes = new ArrayList();

 /**
  * These arrays are parallel: index i of operation_status selects entry i of status_class and
  * status_msgbox_Type, so all three must keep the same order and length. For example,
  * "operation_failed" is index 1, giving "failurebox" and "alert-redicon-no".
  */
 String[] operation_status =  
                    {
                     "operation_success",
                     "operation_failed",
                     "operation_info",
                     "operation_warning"
                     };
String[] status_class = 
                {
                 "alert-greenicon-yes",
                 "alert-redicon-no",
                 "alert-green-icon",
                 "alert-warn-icon"
                };                    			 
String[] status_msgbox_Type= 
                     {
                      "successbox",
                      "failurebox",
                      "infobox",
                      "warnbox"
                     };
 
/**
 * Builds a one-row HTML status table. Each call also appends the status type to operationTypes and
 * the localized message to MessageString, so both fields grow with every call.
 */
private String constructStatusDIV(StatusMessageForm statusForm , SDResourceBundle oper_bnd ) throws Exception
{   
  // The index comes from the status type's name and picks the box and icon classes used below.
  status_type = getOperation_StatusIndex(statusForm.getStatusType());
  operationTypes.add(statusForm.getStatusType());
  String message =  "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
         message += "<tr>";
         message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
         message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";

         message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
	     MessageString+=statusForm.getMSGi8nValue(oper_bnd)+"";

         message +=  "</tr>";
         message +=  "</table>";
  return message;
}

/**
 * Returns the position of statusType in operation_status, or -1 when it is null or not one of the
 * four names. Matching is exact and case-sensitive.
 */
private int getOperation_StatusIndex(String statusType)
{
  // The loop alone would also give -1 here, since equals(null) is false.
  if(statusType == null)
   return -1;
  
  for(int i=0; i < operation_status.length;i++)
  {
   if(operation_status[i].equals(statusType))
      return i;
  }
  return -1;
}
  private static java.util.Vector _jspx_dependants;

  static {
    // Sized for the ten included fragments listed below.
    _jspx_dependants = new java.util.Vector(10);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/jsp/Header.jspf");
    _jspx_dependants.add("/jsp/topLinks.jspf");
    _jspx_dependants.add("/jsp/it360_topLinks.jspf");
    _jspx_dependants.add("/dc/dcdroplist.jspf");
    _jspx_dependants.add("/dc/dcmdmdroplist.jspf");
    _jspx_dependants.add("/setup/ShowADSSPPage.jspf");
    _jspx_dependants.add("/admin/OperationStatus.jspf");
    _jspx_dependants.add("/project/ProjectListViewInlcude.jspf");
  }

  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Pools are created once per page instance and released in _jspDestroy.
   */
  public void _jspInit() {
    _jspx_tagPool_msp_isMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isNotMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
  }

}
