/*
 * Builds an HTML status message box and records, in instance fields, each message and status type
 * it shows, alongside the page's servlet lifecycle hooks. constructStatusDIV turns a status type
 * name into an index with getOperation_StatusIndex, then uses that index to pick CSS classes from
 * parallel arrays and appends the localized message to shared fields. _jspInit creates two tag
 * handler pools and fetches the expression factory and instance manager from the servlet config,
 * and _jspDestroy releases the pools, so init must run before any pool is used. getDependants
 * exposes a fixed map of included page paths.
 */
package org.apache.jsp.jsp;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

public final class IntegrationFramework_jsp extends HttpJspBase implements JspSourceDependent {
    boolean InDialog = false;
    /**
     * Grows by one localized message on each constructStatusDIV call, and the messages are joined
     * with no separator.
     */
    String MessageString = "";
    /*Operation Status */
    int status_type = -1; //setting status_Type
    /**
     * Each constructStatusDIV call appends the raw status type, duplicates included, so the list
     * keeps every type this instance has shown, in call order.
     */
    List operationTypes = new ArrayList();
    /* Operation Status Type */
    String[] operation_status = {"operation_success", "operation_failed", "operation_info", "operation_warning"};
    String[] status_class = {"alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon"};
    String[] status_msgbox_Type = {"successbox", "failurebox", "infobox", "warnbox"};

    /**
     * Builds a one-row table with an icon cell, a message cell whose id is
     * operation_status_message, and a close link that calls ShowHide on "operation_status". For
     * "operation_warning" the index is 3, so the table gets class warnbox and the icon gets
     * alert-warn-icon.
     */
    private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception {
        // build the status message table
        String message = "";
        // The index selects entries from the parallel arrays below, so the form's status type must
        // be one of the four names in operation_status.
        status_type = getOperation_StatusIndex(statusForm.getStatusType());
        operationTypes.add(statusForm.getStatusType());
        message = message + "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='" + status_msgbox_Type[status_type] + "'>";
        message = message + "<tr>";
        message = message + "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='" + status_class[status_type] + "'></td>";
        // getMSGi8nValue is called again below with the same bundle to fill MessageString.
        message = message + "<td class='infobxmsg' id='operation_status_message'>" + statusForm.getMSGi8nValue(oper_bnd) + "</td>";
        message = message + "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
        MessageString = MessageString + statusForm.getMSGi8nValue(oper_bnd) + "";
        message = message + "</tr>";
        message = message + "</table>";
        return message;
    }

    /**
     * Returns the position of statusType in operation_status, or -1 for null or any unlisted name.
     * Matching is exact and case-sensitive, so "operation_failed" gives 1 but "Operation_Failed"
     * gives -1.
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
        //reached this point... no status therefore return -1
        return -1;
    }

    /**
     * Static and shared by all instances, and _jspInit uses it to reach the application's
     * expression factory.
     */
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Filled once when the class loads, with one Long per included page path, and getDependants
     * hands back this same map object.
     */
    private static java.util.Map<java.lang.String, java.lang.Long> _jspx_dependants = new HashMap<>(18);

    static {
        _jspx_dependants.put("/jsp/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/Integration.jsp", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/jsp/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/ConfigureIntegrations.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/jsp/IntegrationResult.jsp", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/jsp/../setup/Helpcard.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/../setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/jsp/ProductInvoiceDetails.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/integration/ConfigureOAuth.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/jsp/../jsp/Header.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/jsp/IntegrationWorklog.jsp", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/../setup/LeftNav.jspf", Long.valueOf(1554989304000L));
    }

    /**
     * Implements the JspSourceDependent contract from the Jasper runtime by returning the static
     * map built above.
     */
    public java.util.Map<java.lang.String, java.lang.Long> getDependants() {
        return _jspx_dependants;
    }

    /* TagLib Tags */
    private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
    private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

    /* JspInit */
    public void _jspInit() {
        // Each pool comes from the servlet config, and this long field name lists the attributes
        // of the msp HeaderAccount tag the pool serves.
        _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
        // Both lookups go through getServletConfig, which only returns the config once the servlet
        // is initialized, so they run here and not in field initializers.
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    private ExpressionFactory _el_expressionfactory;
    private InstanceManager _jsp_instancemanager;

    /**
     * Releases only the two tag handler pools and leaves the expression factory and instance
     * manager fields untouched.
     */
    public void _jspDestroy() {
        _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
        _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
    }

}
