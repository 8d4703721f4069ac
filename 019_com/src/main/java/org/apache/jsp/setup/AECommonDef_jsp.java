/*
 * Renders the asset scan settings page from request attributes. It writes a localized title, then
 * any success or failure message the request carries. Next come a form of scan switches and
 * invalid service tags with a read-only table of those tags, and then a form of excluded devices
 * with its own table. The tag handler pools and expression factory are set up in _jspInit and
 * released in _jspDestroy. constructStatusDIV and getOperation_StatusIndex build a status box and
 * update shared instance fields, but _jspService does not call them.
 */
package org.apache.jsp.setup;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Fields declared here belong to the page instance, not to a single request, so values written to
 * them persist between calls.
 */
public final class AECommonDef_jsp extends HttpJspBase
    implements JspSourceDependent {

  boolean InDialog = false;

  /**
   * constructStatusDIV appends each localized message here with no separator, and nothing in this
   * class resets it.
   */
  String MessageString = "";

  /**
   * Stays -1 until constructStatusDIV stores the index found for a status type.
   */
  int status_type = -1;

  /**
   * Receives every status type passed to constructStatusDIV, in call order, duplicates included.
   */
  List operationTypes = new ArrayList();

  /**
   * These three arrays are parallel: index i picks the box class and the icon class for status i,
   * e.g. "operation_failed" gives 1, then "failurebox" and "alert-redicon-no"; _jspService also
   * uses the first two entries as request attribute names.
   */
  String operation_status[] =  {"operation_success","operation_failed","operation_info","operation_warning"};//No I18N
  String status_class[] = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};//No I18N
  String status_msgbox_Type[] = {"successbox","failurebox","infobox","warnbox"};//No I18N

  /**
   * Builds a one-row table holding an icon cell, the localized message cell and a close link, with
   * classes chosen by the status index. The status type must be one listed in operation_status,
   * because the index is used directly on the arrays. The message is fetched from the bundle
   * twice, once for the cell and once for MessageString.
   */
  private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception{
			status_type = getOperation_StatusIndex(statusForm.getStatusType());
            operationTypes.add(statusForm.getStatusType());
            String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";//No I18N
            message += "<tr>";//No I18N
			message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";//No I18N
			message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";//No I18N
			message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";//No I18N
            MessageString += statusForm.getMSGi8nValue(oper_bnd) + "";//No I18N
            message += "</tr>";//No I18N
            message += "</table>";//No I18N
			return message;
  }

  /**
   * Linear, case-sensitive search: "operation_info" returns 2, while null or any unlisted value
   * returns -1.
   */
  private int getOperation_StatusIndex(String statusType){
	  if( statusType == null ) {
          return -1;
      }
      for ( int i = 0 ; i<operation_status.length ; i++ ) {
          if( operation_status[i].equals(statusType) ) {
              return i;
          }
      }
      return -1;
  }

  /**
   * Obtained once when the class loads; it supplies the per-request page contexts and the
   * application context used in _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 13 matches the 13 entries put below, each an included fragment path mapped
    // to a Long value.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(13);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/AECommonDefList.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/../jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/LeftNav.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/Helpcard.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
  }

  /**
   * Returns the shared static map itself, not a copy.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool is created in _jspInit and released in _jspDestroy, so its lifetime spans the page
   * instance, not a request.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Taken from the servlet context's JSP application context, so every request of this page
    // shares one expression factory.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  /**
   * The asset scan settings (AESettings.do, AESettingsAction): the scan's switches (ScanSettings), the
   * compliance schedule and the invalid service tags (posted joined by "#_#" as serviceTagString) saved with
   * save (an unticked switch posted as false); the devices left out of scans (excludeListString, one a line) saved with excludeDeviceSave; the
   * tags kept (the form's invalidServiceTagList) and the devices left out (excluedDeviceList) listed.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    // Both writers start null so the catch block can tell whether getPageContext succeeded before
    // using them.
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;
    try {
      response.setContentType("text/html;charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-byte buffer and auto-flush
      // on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      // Built per request so every label below follows that request's locale.
      SDResourceBundle bnd = new SDResourceBundle(request);
      String title = bnd.getString("sdp.admin.discovery.scansettings");
      out.write("<html>\n<head><title>");
      out.print(title);
      out.write("</title></head>\n<body>\n<h1>");
      out.print(title);
      out.write("</h1>\n");
      // Only indexes 0 and 1 are checked, so only the success and failure attributes print; each
      // becomes a paragraph whose id is the attribute name.
      for (int i = 0; i < 2; i++) {
        if (request.getAttribute(operation_status[i]) != null) {
          out.write("<p id=\"");
          out.print(operation_status[i]);
          out.write("\">");
          out.print(request.getAttribute(operation_status[i]));
          out.write("</p>\n");
        }
      }
      java.util.Properties settings = (java.util.Properties) request.getAttribute("ScanSettings");
      // Without ScanSettings, the switches form and the tag table are skipped entirely, but the
      // excluded devices section is still written.
      if (settings != null) {
        // On submit the script splits the textarea on newlines, trims each line and drops empty
        // ones, then joins the rest with "#_#": "A1\n \nB2 " becomes "A1#_#B2". With no tags left
        // the hidden field is disabled, and a disabled field is not posted at all.
        out.write("<form name=\"AESettingsForm\" action=\"/AESettings.do\" method=\"post\" onsubmit=\"var t = this.invalidTags.value.split('\\n').map(function (s) { return s.trim(); }).filter(function (s) { return s; }); this.serviceTagString.value = t.join('#_#'); this.serviceTagString.disabled = !t.length;\">\n");
        // Each pair is a form field name followed by the ScanSettings key that decides its state,
        // e.g. swScanEnabled is ticked when isScanLinuxSW is "true".
        String[][] switches = { { "macAddressCheckEnabled", "isMacAddressIdentityEnabled" }, { "wmiTimeOutEnabled", "isWMITimeOutEnabled" }, { "swScanEnabled", "isScanLinuxSW" },
            { "pingDisabled", "isPingDisabled" }, { "automaticScanEnabled", "isAutoDeltaScanEnabled" }, { "sysnameOverDnsname", "sysnameOverDnsname" } };
        for (String[] option : switches) {
          out.write("<p><input type=\"checkbox\" name=\"");
          out.print(option[0]);
          out.write("\" value=\"true\"");
          // Only the exact string "true" ticks the box; a missing property or any other value
          // leaves it unticked.
          out.print("true".equals(settings.getProperty(option[1])) ? " checked" : "");
          // an unticked box is posted as false: the action stores each switch as posted
          out.write("/><input type=\"hidden\" name=\"");
          out.print(option[0]);
          out.write("\" value=\"false\"/> ");
          // The label key is built from the field name, e.g.
          // "sdp.admin.scansettings.pingDisabled".
          out.print(bnd.getString("sdp.admin.scansettings." + option[0]));
          out.write("</p>\n");
        }
        // This box takes its state from the global configuration value, not from ScanSettings, and
        // is ticked only when that value is exactly "true".
        boolean scheduled = "true".equals(com.adventnet.servicedesk.utils.GlobalConfigUtil.getInstance().getGlobalConfigValue("SCHEDULE_COMPLIANCE_CALCULATION", "SOFTWARE"));
        out.write("<p><input type=\"checkbox\" name=\"scheduleComplianceCalculation\" value=\"true\"");
        out.print(scheduled ? " checked" : "");
        out.write("/> ");
        out.print(bnd.getString("sdp.admin.scansettings.schedulecompliance"));
        out.write(" <input type=\"number\" name=\"timePeriod\" value=\"");
        // Shows "1" when ScanSettings holds no timePeriod.
        out.print(settings.getProperty("timePeriod", "1"));
        out.write("\"/> <select name=\"unitOfTime\">");
        // An option is marked selected only when it equals unitOfTime; if neither matches, the
        // browser shows the first one, "Hours".
        for (String unit : new String[] { "Hours", "Minutes" }) {
          out.write("<option");
          out.print(unit.equals(settings.getProperty("unitOfTime")) ? " selected" : "");
          out.write('>');
          out.print(unit);
          out.write("</option>");
        }
        com.adventnet.servicedesk.setup.form.AESettingsForm form = (com.adventnet.servicedesk.setup.form.AESettingsForm) request.getAttribute("AESettingsForm");
        // A missing form or a null tag list becomes an empty Vector, so both tag loops below then
        // write nothing.
        java.util.Vector tags = form == null || form.getInvalidServiceTagList() == null ? new java.util.Vector() : form.getInvalidServiceTagList();
        out.write("</select></p>\n<p>");
        out.print(bnd.getString("sdp.admin.scansettings.invalidservicetags"));
        out.write("<br/><textarea name=\"invalidTags\" rows=\"5\">");
        // One escaped tag per line, which is the format the onsubmit script splits back into tags.
        for (Object tag : tags) {
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(tag)));
          out.write('\n');
        }
        out.write("</textarea><input type=\"hidden\" name=\"serviceTagString\"/></p>\n<input type=\"submit\" name=\"save\" value=\"");
        out.print(bnd.getString("sdp.common.save"));
        out.write("\"/>\n</form>\n<table id=\"servicetags\">\n<tr><th>");
        out.print(bnd.getString("sdp.admin.scansettings.invalidservicetags"));
        out.write("</th></tr>\n");
        // The same list is written again as a read-only table.
        for (Object tag : tags) {
          out.write("<tr><td>");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(tag)));
          out.write("</td></tr>\n");
        }
        out.write("</table>\n");
      }
      // Read whether or not ScanSettings is present; a null list is replaced by a new empty list
      // in each of the two loops below.
      List excluded = (List) request.getAttribute("excluedDeviceList");
      out.write("<form action=\"/AESettings.do\" method=\"post\">\n<p>");
      out.print(bnd.getString("sdp.admin.scansettings.excludedevices"));
      out.write("<br/><textarea name=\"excludeListString\" rows=\"5\">");
      // One escaped device per line, matching the line-per-device text that excludeListString is
      // posted as.
      for (Object device : excluded == null ? new ArrayList() : excluded) {
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(device)));
        out.write('\n');
      }
      out.write("</textarea></p>\n<input type=\"submit\" name=\"excludeDeviceSave\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\"/>\n</form>\n<table id=\"excludedevices\">\n<tr><th>");
      out.print(bnd.getString("sdp.admin.scansettings.excludedevices"));
      out.write("</th></tr>\n");
      for (Object device : excluded == null ? new ArrayList() : excluded) {
        out.write("<tr><td>");
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(device)));
        out.write("</td></tr>\n");
      }
      out.write("</table>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly; any other throwable goes to the page context's
      // error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        // Discards buffered output first, so the error handling does not start after a partly
        // written page.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, so the page context obtained for this request is always handed back to
      // the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
