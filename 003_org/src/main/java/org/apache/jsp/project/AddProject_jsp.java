/*
 * Renders a dismissible HTML status box for an operation result, and manages the tag handler pools
 * and the list of included fragments. constructStatusDIV resolves the form's status type to an
 * index through getOperation_StatusIndex, then uses that index to pick a box class and an icon
 * class from parallel arrays. Each call also records the status type and appends the localized
 * message to instance fields, so these build up across calls on the same instance. The four tag
 * handler pools are created in _jspInit and released in _jspDestroy, which relies on _jspInit
 * having run first.
 */
package org.apache.jsp.project;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Builds the operation status message markup and maps status names to their style classes;
 * also holds the dependency list and the tag handler pool setup and teardown.
 */
public final class AddProject_jsp extends HttpJspBase implements JspSourceDependent
{
boolean InDialog=false;

	
	String MessageString = "";
	/**
	 * Holds the index from the latest constructStatusDIV call, and stays -1 until then.
	 */
	int status_type = -1;
	
	List operationTypes = new ArrayList();
	
	/**
	 * The three arrays are parallel: a status name's position here selects the icon class and box
	 * class at the same position, e.g. "operation_failed" is 1, giving "alert-redicon-no" and
	 * "failurebox".
	 */
	String[] operation_status = {"operation_success", "operation_failed", "operation_info", "operation_warning"};
	String[] status_class = {"alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon"};
	String[] status_msgbox_Type = {"successbox", "failurebox", "infobox", "warnbox"};
	
	private String constructStatusDIV(StatusMessageForm statusForm , SDResourceBundle oper_bnd) throws Exception
	{
		String message = "";
		// Assigns the resolved index to both the local and the field, so the last status stays
		// readable after the call returns.
		int status_type = this.status_type = getOperation_StatusIndex(statusForm.getStatusType());
		
		operationTypes.add(statusForm.getStatusType());
		
		
			message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
			message += "<tr>";
			message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
			message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
			// The close link calls the ShowHide script on the element with id operation_status.
			message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
			
			// Appends rather than replaces, so messages from repeated calls are joined in this
			// field.
			MessageString +=  statusForm.getMSGi8nValue(oper_bnd) +"";

			message += "</tr>";
			message += "</table>";
		
		return message;
	}
	
	/**
	 * A linear, case-sensitive search over operation_status that returns -1 for null or for any
	 * name that matches no entry.
	 */
	private int getOperation_StatusIndex(String statusType)
	{
		if(statusType == null)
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

  private TagHandlerPool _jspx_tagPool_msp_isMSP;
  private TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;

  /**
   * Returns the static vector itself, so every caller gets the same list.
   */
  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _jspx_tagPool_msp_isMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Each pool must already have been created by _jspInit.
   */
  public void _jspDestroy() {
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
  }

  static {
    // A capacity of 13 fits the thirteen fragment paths added below.
    _jspx_dependants = new java.util.Vector(13);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/admin/OperationStatus.jspf");
    _jspx_dependants.add("/jsp/Header.jspf");
    _jspx_dependants.add("/jsp/topLinks.jspf");
    _jspx_dependants.add("/jsp/it360_topLinks.jspf");
    _jspx_dependants.add("/dc/dcdroplist.jspf");
    _jspx_dependants.add("/dc/dcmdmdroplist.jspf");
    _jspx_dependants.add("/setup/ShowADSSPPage.jspf");
    _jspx_dependants.add("/project/ProjectForm.jspf");
    _jspx_dependants.add("/project/ProjectFormFields.jspf");
    _jspx_dependants.add("/project/ProjectFormOwnerInc.jspf");
    _jspx_dependants.add("/project/ProjectFormMoreFields.jspf");
  }

}
