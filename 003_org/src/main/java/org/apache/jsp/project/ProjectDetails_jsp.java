/*
 * Serves a project details page as a servlet, and turns a StatusMessageForm into an HTML status
 * box. constructStatusDIV maps the form's status type through getOperation_StatusIndex to a
 * position in three parallel arrays. It picks the box and icon classes from that position, then
 * writes the message text into the table and into MessageString. Instance fields are shared by
 * every call on this object, so operationTypes is changed only under its own lock. The tag handler
 * pools are filled in _jspInit and released in _jspDestroy, so _jspInit must run before they are
 * used.
 */
package org.apache.jsp.project;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class ProjectDetails_jsp extends HttpJspBase implements JspSourceDependent {
	
    boolean InDialog         = 										 false;
    String MessageString     = 										  "";
    int status_type          = 									 	  -1;
	List operationTypes      = 							 new ArrayList();
    /**
     * The three arrays are parallel: position i in operation_status selects the box class in
     * status_msgbox_Type and the icon class in status_class, so all three must keep the same
     * length and order.
     */
    String[] operation_status = { 	  "operation_success", 
									  "operation_failed", 
									  "operation_info",
	 								  "operation_warning" };
    String[] status_class = 		{ 	  "alert-greenicon-yes",      
										  "alert-redicon-no",         
										  "alert-green-icon",
									  	  "alert-warn-icon" };
    String[] status_msgbox_Type = 	{ 	  "successbox",
								  		  "failurebox",
								      	  "infobox",
								      	  "warnbox" 
				   					};
	
	private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd )throws Exception
	{
		// This local status_type hides the field of the same name, which stays at -1. For
		// "operation_failed" the index is 1, giving the failurebox table and the alert-redicon-no
		// icon. A null or unknown type gives -1.
		int status_type = getOperation_StatusIndex(statusForm.getStatusType());
		synchronized(operationTypes)
		{
			// Clearing first means the list holds only the status type from the latest call.
			operationTypes.clear();
			operationTypes.add(statusForm.getStatusType());
		}
		// Each array lookup is guarded by status_type < 0, so -1 yields an empty class attribute
		// instead of indexing out of bounds.
		String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+(status_type < 0 ? "" : status_msgbox_Type[status_type])+"'>";
		message += "<tr>";
		message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+(status_type < 0 ? "" : status_class[status_type])+"'></td>";
		message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
		message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
		// MessageString is replaced, so it holds the text of the message built most recently.
		MessageString = statusForm.getMSGi8nValue(oper_bnd)+"";
		message += "</tr>";
		message += "</table>";
		return message;
	}

	/**
	 * Returns the position of statusType in operation_status by exact, case-sensitive match, or -1
	 * for null or no match.
	 */
	private int getOperation_StatusIndex(String statusType)
	{
		if(statusType == null)
		{
			return -1;
		}
		for(int i = 0;i < operation_status.length ; i++)
		{
			if(operation_status[i].equals(statusType))
			{
				return i;
			}
		}
		return -1;
	}

  /**
   * The initial capacity of 23 equals the number of fragment paths added below, and getDependants
   * returns this same list.
   */
  private static Vector _jspx_dependants = new Vector(23);

  private TagHandlerPool _jspx_tagPool_msp_isMSP;
  private TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;

  static {
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/admin/OperationStatus.jspf");
    _jspx_dependants.add("/jsp/Header.jspf");
    _jspx_dependants.add("/jsp/topLinks.jspf");
    _jspx_dependants.add("/jsp/it360_topLinks.jspf");
    _jspx_dependants.add("/dc/dcdroplist.jspf");
    _jspx_dependants.add("/dc/dcmdmdroplist.jspf");
    _jspx_dependants.add("/setup/ShowADSSPPage.jspf");
    _jspx_dependants.add("/project/ProjectRequestCount.jspf");
    _jspx_dependants.add("/project/ProjectDetailsHeader.jspf");
    _jspx_dependants.add("/mickeyclient/DetailsNavigator.jspf");
    _jspx_dependants.add("/project/ProjectDetailsHeaderActions.jspf");
    _jspx_dependants.add("/project/ProjectDetailsIncludes.jspf");
    _jspx_dependants.add("/project/ProjectDetailsInfo.jspf");
    _jspx_dependants.add("/project/ProjectDetailsTimeCostInfo.jspf");
    _jspx_dependants.add("/project/ProjectForm.jspf");
    _jspx_dependants.add("/project/ProjectFormFields.jspf");
    _jspx_dependants.add("/project/ProjectFormOwnerInc.jspf");
    _jspx_dependants.add("/project/ProjectFormMoreFields.jspf");
    _jspx_dependants.add("/project/LoadProjectDetails.jspf");
    _jspx_dependants.add("/project/LoadProjectFormDetails.jspf");
    _jspx_dependants.add("/tasks/LoadDetailsNavigationUI.jspf");
  }

  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool is obtained from the servlet configuration, and _jspDestroy releases the same four
   * pools.
   */
  public void _jspInit() {
    _jspx_tagPool_msp_isMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
  }

  
}
