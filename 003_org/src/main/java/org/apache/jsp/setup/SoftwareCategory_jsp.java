/*
 * Builds the HTML for the status box shown after a software category operation, and keeps a record
 * of the status types and message text across calls. constructStatusDIV turns a status name into
 * an index with getOperation_StatusIndex, then uses that index to choose a box style and an icon
 * class from parallel arrays. It adds the localized message both to the returned markup and to
 * MessageString. The static dependency list and the tag handler pools follow the Jasper lifecycle:
 * the pools are created in _jspInit and released in _jspDestroy.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/*
 * Generated servlet class for the software category setup page. Builds the operation status
 * message markup, maps a status name to its index, and holds the dependency list and tag
 * handler pools.
 */
public final class SoftwareCategory_jsp extends HttpJspBase implements JspSourceDependent {

    boolean InDialog = false;
	/**
	 * Instance field, so text is added on every call and is shared by all requests served by this
	 * servlet instance; the shown code never clears it.
	 */
	String MessageString = "";
	int status_type = -1;
	
	java.util.List operationTypes = new java.util.ArrayList();
	/**
	 * These three arrays are parallel; for example, "operation_failed" gives index 1, which
	 * selects the style "failurebox" and the icon "alert-redicon-no".
	 */
	String[] operation_status = {"operation_success","operation_failed","operation_info","operation_warning"};
	String[] status_class = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
	String[] status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"};
    /**
     * Synchronized because status_type, operationTypes and MessageString are instance fields that
     * every request on this servlet instance shares.
     */
    private synchronized String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception{
        status_type =  getOperation_StatusIndex(statusForm.getStatusType());
		// Adds each status type passed in, in call order and with duplicates.
		operationTypes.add(statusForm.getStatusType());
		String message = "";
        message += 	"<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
        message += 		"<tr>";
        message += 			"<td>" +
        		"<img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'>"+
        		"</td>" +
        		"<td class='infobxmsg' id='operation_status_message'>"+
        		statusForm.getMSGi8nValue(oper_bnd) +
        		"</td>" +
        		"<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
            // The message is fetched a second time here, so the same localized text goes both into
            // the markup and into MessageString.
            MessageString += statusForm.getMSGi8nValue(oper_bnd)+"";
        message += 		"</tr>";
        message += 	"</table>";
	return message;
	}
	/**
	 * Uses a linear, case-sensitive equals search; a null or unmatched name returns -1.
	 */
	private int getOperation_StatusIndex(String status_type)
	{
		if(status_type == null)
		{
			return -1;
		}
		for(int i=0; i<operation_status.length; i++)
		{
			if(operation_status[i].equals(status_type))
				return i;
		}
		return -1;
	}

    private static java.util.Vector _jspx_dependants;
    private TagHandlerPool _jspx_tagPool_msp_isMSP;
    private TagHandlerPool _jspx_tagPool_msp_isNotMSP;
    private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
    private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;

    static {
        // The capacity of 15 matches the fifteen paths added below.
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
        _jspx_dependants.add("/setup/../setup/SoftwareCategory_include.jsp");
        _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
        _jspx_dependants.add("/setup/../jsp/Footer.jspf");
        _jspx_dependants.add("/jsp/IncludeMSPScripts.jspf");
    }

    /**
     * Returns the static vector itself, which lists the included fragments that Jasper checks for
     * changes to this page.
     */
    public java.util.List getDependants() {
        return _jspx_dependants;
    }

    /**
     * Uses one pool per tag and attribute combination; these must exist before request handling
     * borrows handlers from them.
     */
    public void _jspInit() {
        _jspx_tagPool_msp_isMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_msp_isNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Releases each pool that _jspInit created, so each pool's cached tag handlers are released
     * too.
     */
    public void _jspDestroy() {
        _jspx_tagPool_msp_isMSP.release();
        _jspx_tagPool_msp_isNotMSP.release();
        _jspx_tagPool_logic_present_scope_name.release();
        _jspx_tagPool_logic_notPresent_scope_name.release();
        _jspx_tagPool_html_form_onsubmit_action.release();
    }

}
