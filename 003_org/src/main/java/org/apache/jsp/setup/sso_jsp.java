/*
 * Builds the HTML for a dismissible status message box and holds the include paths and tag handler
 * pools that this page declares. constructStatusDIV turns a status type name into an index with
 * getOperation_StatusIndex. It uses that index to pick a box class and an icon class from parallel
 * arrays, wraps the localized message in a table, and appends the message to MessageString. The
 * tag pools are created in _jspInit and released in _jspDestroy.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;

public final class sso_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

/* 
		Displays an i18n message and an image in a box with a close button.
	*/
    
    boolean InDialog = false;
    /**
     * Gathers the text of every message built by constructStatusDIV; nothing shown clears it, so
     * it keeps growing across calls on the same instance.
     */
    String MessageString = "";
    int status_type = -1;
    /**
     * Receives each status type name in call order, duplicates included.
     */
    List operationTypes = new ArrayList();
	/**
	 * The three arrays are parallel by index: "operation_failed" is index 1, giving box class
	 * failurebox and icon class alert-redicon-no.
	 */
	String operation_status[]={"operation_success","operation_failed","operation_info","operation_warning"};
	String status_class[]={"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
	String status_msgbox_Type[]={"successbox","failurebox","infobox","warnbox"};

    private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception
    {
	    // The status type must be one of the four operation_status names, because the returned
	    // index is used directly on the arrays and -1 is not a valid index.
	    status_type = getOperation_StatusIndex(statusForm.getStatusType());
		operationTypes.add(statusForm.getStatusType());
		String message="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
		message+="<tr>";															
		message+="<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
		// The message is resolved against the bundle here and again for MessageString, once per
		// use.
		message+= "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
		message+= "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
		MessageString+=statusForm.getMSGi8nValue(oper_bnd)+"";
		message+="</tr>";
		message+="</table>";
	    return message;
    }

	/**
	 * Linear, case-sensitive exact match; null or any unlisted name gives -1.
	 */
	private int getOperation_StatusIndex(String statusType)
	{
		if(statusType==null)
		{
			return -1;
		}
		for(int index=0; index< operation_status.length ;index++)
		{
			if(operation_status[index].equals(statusType))
			{
				return index ;
			}
		}
		return -1;
	}

  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(14);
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
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
    _jspx_dependants.add("/setup/../jsp/Footer.jspf");
    _jspx_dependants.add("/jsp/IncludeMSPScripts.jspf");
  }

  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;

  public java.util.Map<String, Long> getDependants() {
    // Each dependency path maps to -1L, a duplicate path keeps its first entry, and a null vector
    // yields null rather than an empty map.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspInit() {
    _jspx_tagPool_msp_isMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isNotMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    // Needs _jspInit to have run first, since these pool fields are only assigned there.
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_form_action.release();
  }

}
