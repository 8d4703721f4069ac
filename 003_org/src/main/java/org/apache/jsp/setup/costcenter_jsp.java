package org.apache.jsp.setup;

import com.calvodex.servicedesk.framework.form.StatusMessageForm;

public final class costcenter_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  boolean InDialog = false;
  String MessageString="";
  int status_type=-1;
  java.util.List operationTypes=new java.util.ArrayList(); 
  /**
   * These arrays are parallel. The index of a name in operation_status picks the icon class in
   * status_class and the box class in status_msgbox_Type. For example, "operation_failed" gives
   * index 1, so "alert-redicon-no" and "failurebox".
   */
  String operation_status[]={"operation_success","operation_failed","operation_info","operation_warning"};
  String status_class[]={"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
  String status_msgbox_Type[]={"successbox","failurebox","infobox","warnbox"};
  private String constructStatusDIV(StatusMessageForm statusForm,com.adventnet.servicedesk.utils.SDResourceBundle oper_bnd) throws Exception
  {
	  
	// The status type must be one of the four operation_status names. Otherwise the index is -1
	// and the array lookups below throw ArrayIndexOutOfBoundsException.
	status_type=getOperation_StatusIndex(statusForm.getStatusType());
	operationTypes.add(statusForm.getStatusType());
	String message ="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
	message +="<tr>";
	message +="<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
	message +="<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
	message +="<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
	// MessageString keeps appending the text of every message built by this instance, with no
	// separator between them.
	MessageString += statusForm.getMSGi8nValue(oper_bnd)+""; 
	message +="</tr>";
	message +="</table>";	
	return message;
  }
  
  /**
   * Returns the position in operation_status, or -1 for null or an unlisted name. Matching is
   * exact and case-sensitive.
   */
  private int getOperation_StatusIndex(String statusType)
  {
	  if(statusType==null)
	  {
		  return -1;
	  }
	  for(int i=0;i<operation_status.length;i++)
	  {
		  if(operation_status[i].equals(statusType))
		  {
			  return i;
		  }
	  }
	  return -1;
  }
  
  private static java.util.Vector _jspx_dependants;

  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;

  static {
    // The initial capacity of 15 matches the number of included files added below.
    _jspx_dependants = new java.util.Vector(15);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/setup/../jsp/Header.jspf");
    _jspx_dependants.add("/jsp/topLinks.jspf");
    _jspx_dependants.add("/jsp/it360_topLinks.jspf");
    _jspx_dependants.add("/dc/dcdroplist.jspf");
    _jspx_dependants.add("/dc/dcmdmdroplist.jspf");
    _jspx_dependants.add("/setup/ShowADSSPPage.jspf");
    _jspx_dependants.add("/setup/../setup/LeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/WizardHeader.jspf");
    _jspx_dependants.add("/setup/../admin/OperationStatus.jspf");
    _jspx_dependants.add("/setup/../setup/costcenter_include.jsp");
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
    _jspx_dependants.add("/setup/../jsp/Footer.jspf");
    _jspx_dependants.add("/jsp/IncludeMSPScripts.jspf");
  }

  /**
   * Jasper reads this list of included files to decide when the page must be recompiled.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspInit() {
    _jspx_tagPool_msp_isMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isNotMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases each pool created in _jspInit.
   */
  public void _jspDestroy() {
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_form_action.release();
  }

}
