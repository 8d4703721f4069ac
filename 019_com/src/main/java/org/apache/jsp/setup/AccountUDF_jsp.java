/*
 * Renders the account additional-field setup page and supplies helpers that build status-message
 * boxes. _jspInit creates three tag handler pools, the expression factory and the instance manager
 * from the servlet config, and _jspDestroy releases the same three pools. Each request runs
 * _jspService, which writes an add form, reads the Account CI type's attributes from the
 * CITypeAttribute table and writes one table row with its own delete form for each attribute.
 * constructStatusDIV uses getOperation_StatusIndex to pick matching entries from three parallel
 * arrays, and it appends to instance fields that keep growing across calls.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.List;

import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Page class for the account UDF setup page: builds the operation status
 * message markup, maps a status type to its style index, and sets up and
 * releases the tag pools and the dependency table.
 */
public final class AccountUDF_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  boolean InDialog              = false;
  /**
   * Concatenation of every localized message built by constructStatusDIV, joined with no
   * separator; nothing in this class resets it.
   */
  String MessageString          = "";
  /**
   * Index of the last status type resolved by constructStatusDIV, or -1 before the first call.
   */
  int    status_type            = -1 ;
/**
 * Stores the status types of the messages built so far.
 */
List operationTypes = new java.util.ArrayList();
/**
 * A name's position here selects the entry at the same position in status_class and
 * status_msgbox_Type, so the three arrays must keep the same length and order.
 */
String[] operation_status = {"operation_success", "operation_failed", "operation_info", "operation_warning"} ;
String[] status_class = {"alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon"} ;
String[] status_msgbox_Type = {"successbox", "failurebox", "infobox", "warnbox"} ;

  /**
   * Builds a one-row table holding a styled box, an icon, the localized message and a close link
   * that calls ShowHide on operation_status. For example, "operation_warning" gives index 3, so
   * the table gets class warnbox and the icon alert-warn-icon. The index is used directly on the
   * arrays, so the status type must be one of the four names in operation_status.
   */
  private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception{
    
    //determines the operation type of the status msg to display it accordingly.
    status_type    = getOperation_StatusIndex(statusForm.getStatusType());
    String messstr = "";
    // Recorded before the markup is built, so the list holds one entry per call, in call order.
    operationTypes.add(statusForm.getStatusType());
    messstr="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
    messstr=messstr+"<tr>";
    messstr=messstr+"<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
    messstr=messstr+"<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
    messstr=messstr+"<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
    // The message is looked up a second time and appended to MessageString, so that shared text
    // collects every message shown through this method.
    MessageString=MessageString+statusForm.getMSGi8nValue(oper_bnd)+"";
    
    messstr=messstr+"</tr>";
	messstr=messstr + "</table>";
   

    return messstr;
  }
  /**
   * Linear, case-sensitive search of operation_status that returns the first matching position, or
   * -1 for null or for a name not in the array.
   */
  private int getOperation_StatusIndex(String statusType) {

    if(statusType==null) return -1;
    for (int i = 0; i < operation_status.length; i++) {
      if (operation_status[i].equals(statusType)) {
        return i;
      }
    }
	return -1;
  }
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Capacity 12 fits the twelve included fragments listed below; the keys are their paths as
    // referenced from this page, including the relative ../ forms.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(12);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/LeftNav.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/Helpcard.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
  }

  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Lets the container check the included fragments; the same map object is returned each time,
   * not a copy.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool is built from the same servlet config; these must exist before any request is served
   * and are released in _jspDestroy.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the three pools created in _jspInit; the expression factory and instance manager are
   * left as they are.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  /**
   * The account's additional fields (the MSP edition's accountUDF): a field's label, description and
   * type added (AccountUDF.do, mode add, an attribute of the Account CI type), and the type's fields
   * listed, each deleted by its own form (mode delete, which answers as JSON).
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;
    try {
      // The content type is set before the page context is obtained, so the writer it provides
      // encodes as UTF-8.
      response.setContentType("text/html;charset=UTF-8");
      // The arguments give no error page URL, join a session, and use an 8192-character buffer
      // with auto flush.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      SDResourceBundle bnd = new SDResourceBundle(request);
      // This Account CI type id drives both the attribute query and the templateId sent by each
      // delete form.
      Long accountType = com.adventnet.mspdesk.util.AccountUtil.getInstance().getAccountCITypeID();
      String title = bnd.getString("sdp.admin.leftpanel.account.fields");
      out.write("<html>\n<head><title>");
      out.print(title);
      out.write("</title></head>\n<body>\n<h1>");
      out.print(title);
      // The add form posts mode add with ciType Account, and fieldName is the only required input.
      out.write("</h1>\n<form name=\"AdditionalFieldForm\" action=\"/AccountUDF.do\" method=\"post\">\n<input type=\"hidden\" name=\"mode\" value=\"add\"/><input type=\"hidden\" name=\"ciType\" value=\"Account\"/>\n<p>");
      out.print(bnd.getString("sdp.admin.udf.label"));
      out.write(" <input type=\"text\" name=\"fieldName\" required/></p>\n<p>");
      out.print(bnd.getString("sdp.common.description"));
      out.write(" <input type=\"text\" name=\"description\"/></p>\n<p>");
      out.print(bnd.getString("sdp.admin.licenseudf.type"));
      out.write(" <select name=\"fieldType\">");
      // Each pair is an option value followed by the bundle key of its label; for example, numeric
      // is shown with the text for sdp.admin.udf.int.
      String[][] types = {{"single-line", "sdp.admin.udf.char"}, {"numeric", "sdp.admin.udf.int"}, {"date-time", "sdp.admin.udf.date"}};
      for (String[] type : types) {
        out.write("<option value=\"" + type[0] + "\">");
        out.print(bnd.getString(type[1]));
        out.write("</option>");
      }
      out.write("</select></p>\n<input type=\"submit\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\"/>\n</form>\n<table id=\"list\">\n<tr><th>");
      out.print(bnd.getString("sdp.admin.udf.label"));
      out.write("</th><th>");
      out.print(bnd.getString("sdp.common.description"));
      out.write("</th><th>");
      out.print(bnd.getString("sdp.admin.licenseudf.type"));
      out.write("</th><th></th></tr>\n");
      // Fetches every CITypeAttribute row whose CITYPEID equals the Account type id.
      com.adventnet.persistence.DataObject fields = com.adventnet.persistence.DataAccess.get("CITypeAttribute", new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("CITypeAttribute", "CITYPEID"), accountType, com.adventnet.ds.query.QueryConstants.EQUAL));
      // When the result has no CITypeAttribute table the iterator is null and the loop body never
      // runs, so only the header row is written.
      for (java.util.Iterator it = fields.containsTable("CITypeAttribute") ? fields.getRows("CITypeAttribute") : null; it != null && it.hasNext();) {
        Object attributeId = ((com.adventnet.persistence.Row) it.next()).get("ATTRIBUTEID");
        // Only the first Attributes row of the attribute's data object supplies the label,
        // description and type for the row.
        com.adventnet.persistence.Row field = com.adventnet.servicedesk.cmdb.util.CMDBUtil.getAttributeDO((Long) attributeId).getFirstRow("Attributes");
        out.write("<tr><td>");
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(field.get("ATTRIBUTE"))));
        out.write("</td><td>");
        // A null description is written as an empty cell instead of the text null.
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(field.get("DESCRIPTION") == null ? "" : String.valueOf(field.get("DESCRIPTION"))));
        out.write("</td><td>");
        out.print(field.get("FIELDTYPE"));
        // Each row has its own form, so a delete submits only that attribute id, with the Account
        // type id as templateId.
        out.write("</td><td><form action=\"/AccountUDF.do\" method=\"post\"><input type=\"hidden\" name=\"mode\" value=\"delete\"/><input type=\"hidden\" name=\"attributeId\" value=\"" + attributeId + "\"/><input type=\"hidden\" name=\"templateId\" value=\"" + accountType + "\"/><input type=\"submit\" value=\"");
        out.print(bnd.getString("sdp.common.delete"));
        out.write("\"/></form></td></tr>\n");
      }
      out.write("</table>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page without further handling; any other error discards
      // buffered output before the page context handles it.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after success and after failure, so the page context is always returned to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

}
