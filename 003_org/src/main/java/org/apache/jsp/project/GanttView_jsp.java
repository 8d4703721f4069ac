/*
 * Keeps the state of a JSP page for a Gantt view and builds an HTML status box for one operation
 * result. constructStatusDIV asks getOperation_StatusIndex for the position of the status type and
 * uses it to pick CSS classes from three parallel arrays. It also records the type and the
 * localized message in instance fields that persist across calls. A static list names the
 * fragments the page includes, and four tag handler pools are created in _jspInit and released in
 * _jspDestroy.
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

public final class GanttView_jsp extends HttpJspBase implements
		JspSourceDependent {
	boolean InDialog = false;
	String MessageString = "";
	int status_type = -1;
	/**
	 * Each constructStatusDIV call appends one status type here, and nothing in this class clears
	 * the list.
	 */
	List operationTypes = new ArrayList();
	/**
	 * The three arrays are parallel, so the same index picks the status name, the icon class and
	 * the box class.
	 */
	String[] operation_status = { "operation_success", "operation_failed",
			"operation_info", "operation_warning" };
	String[] status_class = { "alert-greenicon-yes", "alert-redicon-no",
			"alert-green-icon", "alert-warn-icon" };
	String[] status_msgbox_Type = { "successbox", "failurebox", "infobox",
			"warnbox" };

	/**
	 * With "operation_failed" the index is 1, which gives the box class "failurebox" and the icon
	 * class "alert-redicon-no". The status type must be one of the four names in operation_status
	 * so that the index falls inside the arrays.
	 */
	private String constructStatusDIV(StatusMessageForm statusForm,
			SDResourceBundle oper_bnd) throws Exception {
		status_type = getOperation_StatusIndex(statusForm.getStatusType());
		operationTypes.add(statusForm.getStatusType());
		String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"
				+ status_msgbox_Type[status_type] + "'>";
		message = message + "<tr>";
		message = message + "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"
					+ status_class[status_type] + "'></td>";
		message = message + "<td class='infobxmsg' id='operation_status_message'>"
					+ statusForm.getMSGi8nValue(oper_bnd) + "</td>";
		// The close link passes the id "operation_status" to ShowHide, so the markup is expected
		// to sit inside an element with that id.
		message = message + "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
		// Message texts are joined with no separator and build up across calls.
		MessageString = MessageString + statusForm.getMSGi8nValue(oper_bnd)
				+ "";
		message = message + "</tr>";
		message = message + "</table>";
		return message;
	}

	/**
	 * Does a linear search by exact, case-sensitive match. It returns -1 for a null type or an
	 * unknown one.
	 */
	private int getOperation_StatusIndex(String statusType) {
		if (statusType == null) {
			return -1;
		}
		for (int i = 0; i < operation_status.length; i++) {
			if (operation_status[i].equals(statusType)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Holds the paths of the 27 included fragments, added once when the class loads.
	 */
	private static Vector _jspx_dependants;

	private TagHandlerPool _jspx_tagPool_msp_isMSP;
	private TagHandlerPool _jspx_tagPool_msp_isNotMSP;
	private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
	private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;

	static {
		_jspx_dependants = new Vector(27);
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/jsp/ClientLogger.jspf");
		_jspx_dependants.add("/jsp/Header.jspf");
		_jspx_dependants.add("/jsp/topLinks.jspf");
		_jspx_dependants.add("/jsp/it360_topLinks.jspf");
		_jspx_dependants.add("/dc/dcdroplist.jspf");
		_jspx_dependants.add("/dc/dcmdmdroplist.jspf");
		_jspx_dependants.add("/setup/ShowADSSPPage.jspf");
		_jspx_dependants.add("/admin/OperationStatus.jspf");
		_jspx_dependants.add("/project/GanttIncludes.jspf");
		_jspx_dependants.add("/project/GanttForm.jspf");
		_jspx_dependants.add("/project/GanttFormFilter.jspf");
		_jspx_dependants.add("/project/GanttFormRowSelect.jspf");
		_jspx_dependants.add("/project/GanttFormBarSelect.jspf");
		_jspx_dependants.add("/project/GanttSettings.jspf");
		_jspx_dependants.add("/project/GanttDateRange.jspf");
		_jspx_dependants.add("/project/GanttFormMoreSettings.jspf");
		_jspx_dependants.add("/project/GanttActionsLayer.jspf");
		_jspx_dependants.add("/project/GanttActionsTaskLayer.jspf");
		_jspx_dependants.add("/tasks/MarkAssignButton.jspf");
		_jspx_dependants.add("/project/GanttActionsTaskForm.jspf");
		_jspx_dependants.add("/project/GanttActionsMileStoneLayer.jspf");
		_jspx_dependants.add("/project/GanttActionsMileStoneForm.jspf");
		_jspx_dependants.add("/project/GanttActionsProjectLayer.jspf");
		_jspx_dependants.add("/project/GanttActionsProjectForm.jspf");
		_jspx_dependants.add("/project/LoadGanttView.jspf");
		_jspx_dependants.add("/project/LoadGanttViewForm.jspf");
	}

	public List getDependants() {
		return _jspx_dependants;
	}

	/**
	 * Each pool comes from the servlet config and must exist before _jspDestroy releases it.
	 */
	public void _jspInit() {
		_jspx_tagPool_msp_isMSP = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_msp_isNotMSP = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_present_scope_name = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
	}

	public void _jspDestroy() {
		_jspx_tagPool_msp_isMSP.release();
		_jspx_tagPool_msp_isNotMSP.release();
		_jspx_tagPool_logic_present_scope_name.release();
		_jspx_tagPool_logic_notPresent_scope_name.release();
	}

}
