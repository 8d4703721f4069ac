/*
 * Builds the HTML status box for an operation result on a software-type setup page and manages the
 * page's tag handler pools. constructStatusDIV maps a status type string to a position in three
 * parallel arrays through getOperation_StatusIndex. It then builds a table from the matching CSS
 * classes and the localized message, and records the type and message in instance fields. _jspInit
 * creates five tag pools that _jspDestroy releases, so init must come before destroy.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Setup page for software types: status-message rendering helpers, the
 * operation status lookup, and the dependency list and tag pool setup and
 * teardown.
 */
public final class SoftwareType_jsp
        extends org.apache.jasper.runtime.HttpJspBase
        implements org.apache.jasper.runtime.JspSourceDependent {

    boolean InDialog = false;
    String MessageString = "";

    /**
     * The status type must be one of the four operation_status strings, or the index is -1 and the
     * class array lookups throw. For example, operation_failed gives index 1, so the table gets
     * class failurebox and the icon gets alert-redicon-no.
     */
    private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception {
        // status_type is a shared field, so the class arrays below are indexed by a local copy.
        int statusIndex = getOperation_StatusIndex(statusForm.getStatusType());
        // Also stored in the field, so the last computed index outlives this call.
        status_type = statusIndex;
        // operationTypes keeps every status type rendered by this instance, duplicates included,
        // and nothing here clears it.
        operationTypes.add(statusForm.getStatusType());
        String divString  = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[statusIndex]+"'>";
        divString += "<tr>"; 
        divString +="<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[statusIndex]+"'></td>";
        
        // The message text comes from the form, resolved through the given resource bundle.
        divString +="<td class='infobxmsg' id='operation_status_message'>"+ statusForm.getMSGi8nValue(oper_bnd)+"</td>";
        // The close link passes the element id operation_status to the ShowHide script function.
        divString +="<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
        // Each call appends its message with no separator, so two calls run their texts together.
        MessageString += statusForm.getMSGi8nValue(oper_bnd)+"";
        divString += "</tr>";        
        divString += "</table>";
        
        return divString;
    }
    
    /**
     * Linear, case-sensitive search that returns the first matching position, or -1 for null or
     * unmatched input.
     */
    private int getOperation_StatusIndex(String statusType){
        if(statusType == null)
            return -1;
        
        for (int i = 0; i < operation_status.length; ++i) {                    
            if (operation_status[i].equals(statusType))
                return i;
        }
        return -1;
    }
    int status_type = -1;
    List operationTypes = new ArrayList();
    /**
     * These three arrays are parallel: one index selects a status name, its icon class and its box
     * class, so they must keep the same length and order.
     */
    String[] operation_status = {"operation_success", "operation_failed", "operation_info", "operation_warning"};
    String[] status_class = {"alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon"};
    String[] status_msgbox_Type = {"successbox", "failurebox", "infobox", "warnbox"};
    
    private static Vector _jspx_dependants;

    static {
        // The initial capacity of 15 equals the number of entries added below.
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
        _jspx_dependants.add("/setup/../setup/SoftwareType_include.jsp");
        _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
        _jspx_dependants.add("/setup/../jsp/Footer.jspf");
        _jspx_dependants.add("/jsp/IncludeMSPScripts.jspf");
    }

    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isMSP;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isNotMSP;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;

    /**
     * Returns the shared static Vector itself, not a copy.
     */
    public java.util.List getDependants() {
        return _jspx_dependants;
    }

    /**
     * Each pool is created from this servlet's config once per page instance.
     */
    public void _jspInit() {
        _jspx_tagPool_msp_isMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_msp_isNotMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Releases the same five pools, which are still null if _jspInit has not run.
     */
    public void _jspDestroy() {
        _jspx_tagPool_msp_isMSP.release();
        _jspx_tagPool_msp_isNotMSP.release();
        _jspx_tagPool_logic_present_scope_name.release();
        _jspx_tagPool_logic_notPresent_scope_name.release();
        _jspx_tagPool_html_form_action.release();
    }

}
