package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class AdminErrorLogListView_jsp extends HttpJspBase implements JspSourceDependent {

	boolean InDialog = false;
	String MessageString = "";
	// Builds the HTML box for a status message and records its status type and text.
	private String constructStatusDIV(
			StatusMessageForm statusForm,
			SDResourceBundle oper_bnd) throws Exception {
		// The index goes straight into status_msgbox_Type and status_class below, so the status
		// type must be one of the four names in operation_status.
		status_type = getOperation_StatusIndex(statusForm.getStatusType());
		// Every status type passed in is recorded, duplicates included.
		operationTypes.add(statusForm.getStatusType());
		String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"
				+ status_msgbox_Type[status_type] + "'>";
		message += "<tr>";
		message += ("<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"
				+ status_class[status_type] + "'></td>");
		message += ("<td class='infobxmsg' id='operation_status_message'>"
				+ statusForm.getMSGi8nValue(oper_bnd) + "</td>");
		message += ("<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img"
				+ " border='0' src='/images/info-closebtn.gif'></a></td>");
		// MessageString grows with every call, and each message text is appended with no
		// separator.
		MessageString = MessageString + statusForm.getMSGi8nValue(oper_bnd) + "";
		message += "</tr>";
		message += "</table>";
		return message;
	}
	int status_type = -1;
	java.util.List operationTypes = new ArrayList();
	/**
	 * These three arrays are parallel: "operation_failed" is index 1, which picks
	 * "alert-redicon-no" and "failurebox". Keep their order and length in step.
	 */
	String[] operation_status = { "operation_success", "operation_failed", "operation_info", "operation_warning" };
	String[] status_class = { "alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon" };
	String[] status_msgbox_Type = { "successbox", "failurebox", "infobox", "warnbox" };
	/**
	 * Returns the exact, case-sensitive position of statusType in operation_status, or -1 for null
	 * or an unknown name.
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

	private static Vector _jspx_dependants;
	static {
		// The capacity of 11 matches the eleven fragments added below.
		_jspx_dependants = new Vector(11);
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/jsp/ClientLogger.jspf");
		_jspx_dependants.add("/setup/../jsp/Header.jspf");
		_jspx_dependants.add("/jsp/topLinks.jspf");
		_jspx_dependants.add("/jsp/it360_topLinks.jspf");
		_jspx_dependants.add("/dc/dcdroplist.jspf");
		_jspx_dependants.add("/dc/dcmdmdroplist.jspf");
		_jspx_dependants.add("/setup/ShowADSSPPage.jspf");
		_jspx_dependants.add("/setup/../admin/OperationStatus.jspf");
		_jspx_dependants.add("/setup/../jsp/Footer.jspf");
		_jspx_dependants.add("/jsp/IncludeMSPScripts.jspf");
	}

	private TagHandlerPool _jspx_tagPool_msp_isMSP;
	private TagHandlerPool _jspx_tagPool_msp_isNotMSP;
	private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
	private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
	private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
	private TagHandlerPool _jspx_tagPool_html_button_titleKey_styleId_styleClass_property_onclick;
	private TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick;

	/**
	 * Returns the shared static Vector itself, not a copy.
	 */
	public List getDependants() {
		return _jspx_dependants;
	}

	/**
	 * Each pool built here is released in _jspDestroy, so a pool added to one method must be added
	 * to the other.
	 */
	public void _jspInit() {
		_jspx_tagPool_msp_isMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_msp_isNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_button_titleKey_styleId_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
	}

	public void _jspDestroy() {
		_jspx_tagPool_msp_isMSP.release();
		_jspx_tagPool_msp_isNotMSP.release();
		_jspx_tagPool_logic_present_scope_name.release();
		_jspx_tagPool_logic_notPresent_scope_name.release();
		_jspx_tagPool_html_form_onsubmit_action.release();
		_jspx_tagPool_html_button_titleKey_styleId_styleClass_property_onclick.release();
		_jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick.release();
	}

}
