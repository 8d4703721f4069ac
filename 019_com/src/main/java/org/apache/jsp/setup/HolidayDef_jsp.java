/*
 * Renders an HTML page for adding a holiday or editing one's description, then appends the list of
 * existing holidays by including a shared listing page. _jspService reads the form bean and an
 * optional "date" request attribute, picks add or edit mode from that attribute, and writes the
 * form with escaped field values. Before the include, it stores a query criterion in the request
 * for the listing page to use. The status-message helpers write fields on the servlet instance, so
 * their values are shared by every request that instance serves.
 */
package org.apache.jsp.setup;
import com.adventnet.servicedesk.setup.form.SetUpCommonForm;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.tomcat.InstanceManager;

public final class HolidayDef_jsp extends HttpJspBase implements JspSourceDependent {

    boolean InDialog = false;

    /**
     * Collects the message text of each constructStatusDIV call; it is only ever appended to, so
     * it grows with every call.
     */
    String MessageString = "";

    /**
     * Index into the parallel arrays below, set by constructStatusDIV from
     * getOperation_StatusIndex; -1 stands for an unrecognised type.
     */
    int status_type = -1;
    /**
     * Every status type passed to constructStatusDIV, in call order, duplicates and null included.
     */
    List operationTypes = new ArrayList();
    /**
     * The three arrays are parallel: position i here selects the CSS classes at position i of
     * status_class and status_msgbox_Type, e.g. "operation_failed" at index 1 gives
     * "alert-redicon-no" and "failurebox".
     */
    String[] operation_status = {"operation_success", "operation_failed", "operation_info", "operation_warning"};
    String[] status_class = {"alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon"};
    String[] status_msgbox_Type = {"successbox", "failurebox", "infobox", "warnbox"};

    /**
     * Builds a one-row table holding an icon cell, a message cell and a close link that calls
     * ShowHide on "operation_status"; the localized message is fetched twice, once for the cell
     * and once for MessageString.
     */
    private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception {
        // Must come first, because the table class and the icon class below both index the arrays
        // by status_type.
        status_type = getOperation_StatusIndex(statusForm.getStatusType());
        operationTypes.add(statusForm.getStatusType());
        String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='" + status_msgbox_Type[status_type] + "'>";
        message += "<tr>";
        message += "<td><img vspace=\'0\' hspace=\'4\' src=\'/images/spacer.gif\' class=\'" + status_class[status_type] + "\'></td>";
        message += "<td class=\'infobxmsg\' id=\'operation_status_message\'>" + statusForm.getMSGi8nValue(oper_bnd) + "</td>";
        message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class=\'fontBlack\'><img border='0' src='/images/info-closebtn.gif'></a></td>";
        MessageString += statusForm.getMSGi8nValue(oper_bnd) + "";

        message += "</tr>";
        message += "</table>";
        return message;
    }

    /**
     * Linear, case-sensitive search of operation_status; null or any unmatched string yields -1,
     * while "operation_info" yields 2.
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
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Paths of included fragments mapped to timestamps; getDependants hands this map to the
     * container so it can tell when the page must be recompiled.
     */
    private static Map<String, Long> _jspx_dependants;

    private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
    private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname;
    private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

    private ExpressionFactory _el_expressionfactory;
    private InstanceManager _jsp_instancemanager;

    // Included fragments and their last-modified times
    static {
        // An initial capacity of 14 matches the fourteen entries put below.
        _jspx_dependants = new HashMap<String, Long>(14);
        _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/setup/HolidayDefInclude.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/setup/LeftNav.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/setup/Helpcard.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/asset/ListViewRange.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/Footer.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    }

    public Map<String, Long> getDependants() {
        return _jspx_dependants;
    }

    /**
     * Called by the container before any request is served; the pools and factories set here stay
     * in use until _jspDestroy.
     */
    public void _jspInit() {
        _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    /**
     * Releases the three pools that _jspInit created, in the same order.
     */
    public void _jspDestroy() {
        _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
        _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname.release();
        _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
    }

    /**
     * Null becomes an empty string, so a form with no name or description prints an empty field;
     * otherwise HTML special characters are escaped, e.g. "a<b" becomes "a&lt;b".
     */
    private static String html(String value) {
        return value == null ? "" : StringEscapeUtils.escapeHtml(value);
    }

    /**
     * The holidays (HolidayDef.do, HolidayDefAction): a holiday's date (the form's name, the key the
     * action finds it by) and description added or, once chosen to edit, its description updated;
     * the holidays listed under the form (SetupList.jsp) with the action's message.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {
        PageContext pageContext = null;
        JspWriter out = null;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;
        try {
            response.setContentType("text/html;charset=UTF-8");
            // Uses an 8192-byte buffer with autoflush and a session; the catch block below clears
            // whatever is still held in this buffer.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            out = pageContext.getOut();
            _jspx_out = out;
            SDResourceBundle bnd = new SDResourceBundle(request);
            // The form bean is read under this attribute name; if it is absent, form.getName()
            // throws and the catch passes the exception to the page's error handling.
            SetUpCommonForm form = (SetUpCommonForm) request.getAttribute("SetUpCommonForm");
            // Mode depends only on whether "date" is present, not on its value: any non-null date
            // makes the name field readonly and the submit button updateButton, labelled with
            // sdp.common.update.
            boolean editing = request.getAttribute("date") != null;
            out.write("<html>\n<head><title>");
            out.print(bnd.getString("sdp.admin.leftpanel.helpdesk.holidays"));
            out.write("</title></head>\n<body>\n<h1>");
            out.print(bnd.getString("sdp.admin.leftpanel.helpdesk.holidays"));
            out.write("</h1>\n<form action=\"HolidayDef.do\" method=\"post\">\n<p>");
            out.print(bnd.getString("sdp.common.date"));
            // The required attribute is checked only in the browser; the cancel button below
            // carries formnovalidate, so it can submit with the date left empty.
            out.write(" <input type=\"text\" name=\"name\" required");
            out.write(editing ? " readonly" : "");
            out.write(" value=\"");
            out.print(html(form.getName()));
            out.write("\"/></p>\n<p>");
            out.print(bnd.getString("sdp.common.description"));
            out.write(" <textarea name=\"description\">");
            out.print(html(form.getDescription()));
            out.write("</textarea></p>\n<input type=\"submit\" name=\"");
            // The submitted parameter name, addButton or updateButton, depends on the mode; its
            // value is the localized label, so that value changes with the locale.
            out.write(editing ? "updateButton" : "addButton");
            out.write("\" value=\"");
            out.print(bnd.getString(editing ? "sdp.common.update" : "sdp.common.save"));
            out.write("\"/>\n<input type=\"submit\" name=\"cancel\" value=\"");
            out.print(bnd.getString("sdp.common.cancel"));
            out.write("\" formnovalidate/>\n</form>\n");
            // the help desk's holidays, keyed by HDDATE; the facilities' (FDHolidayDef.do), in the same table, have HOLIDAYDATE only
            request.setAttribute("listCriteria", new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("HolidayDefinition", "HDDATE"), null, com.adventnet.ds.query.QueryConstants.NOT_EQUAL));
            // %2C encodes a comma, so listColumns is HDDATE,DESCRIPTION and listHeads pairs each
            // column with its bundle key; the final false leaves the writer unflushed before the
            // include.
            JspRuntimeLibrary.include(request, response, "SetupList.jsp?listTable=HolidayDefinition&listId=HDDATE&listColumns=HDDATE%2CDESCRIPTION"
                    + "&listHeads=sdp.common.date%2Csdp.common.description&listAction=HolidayDef.do", out, false);
            out.write("</body>\n</html>\n");
        } catch (Throwable t) {
            // A SkipPageException only stops rendering, so it is swallowed without clearing output
            // or invoking error handling.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                // Error handling runs only if the page context was created; an exception thrown by
                // getPageContext itself goes no further than this block.
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs on every path, exceptions included, and returns the page context to the
            // factory; it receives null when creation failed.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
}
