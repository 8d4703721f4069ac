/*
 * Renders a status message box for a change page, built on HttpJspBase. constructStatusDIV turns
 * the form's status type into an index through getOperation_StatusIndex. That index picks matching
 * entries from the parallel arrays for the box class and icon class. The dependency list gives the
 * JSP runtime the included fragments this page relies on, and the tag handler pools are created in
 * _jspInit and released in _jspDestroy.
 */
package org.apache.jsp.change;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class StageandStatus_jsp extends HttpJspBase implements JspSourceDependent {
  boolean							InDialog = false;
  String							MessageString="";
	int								status_type = -1;
	List							operationTypes= new ArrayList();
	/**
	 * These three arrays are parallel, so one index selects all three entries; for example
	 * "operation_failed" gives index 1, which selects "failurebox" and "alert-redicon-no".
	 */
	String[] operation_status			= new String[]{"operation_success","operation_failed","operation_info", "operation_warning"};			
	String[] status_class				= new String[]{"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};						
	String[] status_msgbox_Type			= new String[]{"successbox","failurebox", "infobox", "warnbox"};
	/**
	 * Builds a one-row table for a status message. The status type, type list and message text are
	 * kept in locals, so nothing is carried over between calls.
	 */
	private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle	 	oper_bnd)throws Exception
	{						
		int status_type	= getOperation_StatusIndex(statusForm.getStatusType());
		// A null or unknown status type yields an empty string, so no box is drawn and no array is
		// read with index -1.
		if(status_type < 0) return "";
		List operationTypes = new ArrayList();
	    operationTypes.add(statusForm.getStatusType());
		String message="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+	status_msgbox_Type[status_type]+"'>";
		message += "<tr>";
		message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
		message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
		// The close link passes "operation_status" to the page's ShowHide script function.
		message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
		String MessageString = statusForm.getMSGi8nValue(oper_bnd) + "";
		message += "</tr>";
		message += "</table>";
		return message;
  	}
    /**
     * Returns the position of the first exact, case-sensitive match in operation_status, or -1 for
     * null or unmatched input; "operation_info" returns 2.
     */
    private int getOperation_StatusIndex(String statusType)
	{
		if(statusType==null ) return -1;
		for(int i=0; i<operation_status.length; i++)
		{
			if(operation_status[i].equals(statusType))
				return i;
		}
		return -1;
	}
	/**
	 * The initial capacity of 14 matches the fourteen paths added below.
	 */
	private static Vector _jspx_dependants = new Vector(14);
	static {
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/jsp/ClientLogger.jspf");
		_jspx_dependants.add("/change/../jsp/Header.jspf");
		_jspx_dependants.add("/jsp/topLinks.jspf");
		_jspx_dependants.add("/jsp/it360_topLinks.jspf");
		_jspx_dependants.add("/dc/dcdroplist.jspf");
		_jspx_dependants.add("/dc/dcmdmdroplist.jspf");
		_jspx_dependants.add("/setup/ShowADSSPPage.jspf");
		_jspx_dependants.add("/change/../setup/LeftNav.jspf");
		_jspx_dependants.add("/change/../setup/WizardHeader.jspf");
		_jspx_dependants.add("/change/../admin/OperationStatus.jspf");
		_jspx_dependants.add("/setup/Helpcard.jspf");
		_jspx_dependants.add("/jsp/Footer.jspf");
		_jspx_dependants.add("/jsp/IncludeMSPScripts.jspf");
	}

	private TagHandlerPool _jspx_tagPool_msp_isMSP;
	private TagHandlerPool _jspx_tagPool_msp_isNotMSP;
	private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
	private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;

	/**
	 * Returns the shared static vector itself rather than a copy.
	 */
	public java.util.List getDependants() {
		return _jspx_dependants;
	}

	/**
	 * Each of the four pools is obtained from the servlet config and must be set here before any
	 * pool is used.
	 */
	public void _jspInit() {
		_jspx_tagPool_msp_isMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_msp_isNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
	}

	/**
	 * Releases each pool set in _jspInit; calling this before _jspInit would hit null fields.
	 */
	public void _jspDestroy() {
		_jspx_tagPool_msp_isMSP.release();
		_jspx_tagPool_msp_isNotMSP.release();
		_jspx_tagPool_logic_present_scope_name.release();
		_jspx_tagPool_logic_notPresent_scope_name.release();
	}

  }
