/*
 * Renders the asset state setup page as a Jasper servlet: _jspService writes a localized HTML page
 * with an add/edit form and client script for editing, deleting and saving, then includes
 * ResourceState_include.jsp for the list. _jspInit must run before requests are served; it sets up
 * the tag handler pools, the EL factory and the instance manager, and _jspDestroy releases the
 * pools. A separate helper pair, constructStatusDIV and getOperation_StatusIndex, turns a
 * StatusMessageForm into a status message table. It uses three arrays kept in the same order and
 * instance fields that record each message built. The html helper escapes request values before
 * they are printed into the page.
 */
package org.apache.jsp.setup;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspFactory;

@SuppressWarnings({ "unused" })
public final class ResourceState_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	
	boolean InDialog					= false;
	// Grows with each constructStatusDIV call: the localized message text is appended with no
	// separator, so two calls with "A" and "B" leave "AB".
	String  MessageString				= "";
	// Set by each constructStatusDIV call to the index found for the form's status type, or -1
	// when none matches.
	int	    status_type					= -1;
	// Gets the raw status type string appended on every constructStatusDIV call, duplicates
	// included.
	List 	operationTypes 				= new ArrayList();
	
	// The four status type names; a name's position here picks the entry at the same position in
	// status_class and status_msgbox_Type, so the three arrays must keep the same length and
	// order.
	String[]  operation_status   		= { "operation_success",
												"operation_failed",
												"operation_info",
												"operation_warning" };
	
	String[] status_class      			= { "alert-greenicon-yes",
												"alert-redicon-no",
												"alert-green-icon",
												"alert-warn-icon" };
												
	String[] status_msgbox_Type      = { "successbox",
										"failurebox",
										"infobox",
										"warnbox"} ;
										
	// Builds a one-row table holding a spacer image styled by status_class, the localized message
	// cell, and a close link that calls ShowHide on "operation_status". For status type
	// "operation_failed" the index is 1, giving class "failurebox" on the table and
	// "alert-redicon-no" on the icon. getMSGi8nValue is called twice, once for the cell and once
	// for MessageString.
	private String constructStatusDIV(StatusMessageForm statusForm , SDResourceBundle oper_bnd) throws Exception
	{	
		status_type = getOperation_StatusIndex(statusForm.getStatusType());
		operationTypes.add(statusForm.getStatusType());
		String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
		message += "<tr>";
		message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
		message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
		message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
		MessageString += statusForm.getMSGi8nValue(oper_bnd)+"";
		message += "</tr>";
		message += "</table>";
		return message;
	}
	
	// Linear search by exact, case-sensitive match that returns -1 for null or an unknown name;
	// for example "operation_info" gives 2 but "Operation_Info" gives -1.
	private int getOperation_StatusIndex(String statusType)
	{
		if (statusType == null)
		{
			return -1;
		}
		
		for (int i = 0 ; i < this.operation_status.length ; i++)
		{
			if (this.operation_status[i].equals(statusType))
			{
				return i;
			}
		}
		return -1;
	}
	


// Shared factory used to obtain the page context and the JSP application context.
private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  // Maps each statically included fragment to a modification stamp, which Jasper reads through
  // getDependants to decide when to recompile this page; it is sized for the 13 entries added
  // below.
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new HashMap<>(13);

  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../setup/ResourceState_include.jsp", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", 1554989304000L);
    _jspx_dependants.put("/setup/../jsp/Header.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../admin/OperationStatus.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../setup/LeftNav.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
    _jspx_dependants.put("/setup/../jsp/Footer.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../setup/Helpcard.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../setup/WizardHeader.jspf", 1554989304000L);
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  // Each pool is bound to this servlet's config; they must be created here before _jspService
  // runs, and the three pools are released in _jspDestroy.
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }


  // Returns "" for null so absent attributes print nothing; otherwise it escapes HTML special
  // characters, so "a<b" becomes "a&lt;b".
  private static String html(Object value) {
    return value == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(value.toString());
  }

  /**
   * The asset states (AddResourceStateInfo.do, AddResourceStateInfoAction): a state's name,
   * description, whether it keeps an owner (and must have one) and whether its assets are scanned,
   * added by the form; the states listed (setup/ResourceState_include.jsp, from RESOURCESTATEDETAILS),
   * whose links edit a state in the form (getResourceStateDetails, then updateresState) or delete it
   * (delete_resState), the list shown again after each.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;
    try {
      response.setContentType("text/html;charset=UTF-8");
      // Requests a session, an 8192-byte buffer with auto-flush, and no error page URL.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      // Every label and the page title are looked up through this bundle built from the request.
      SDResourceBundle bnd = new SDResourceBundle(request);
      out.write("<html>\n<head><title>");
      out.print(bnd.getString("sdp.admin.assetmgt.resourcestate"));
      // For a new state (module addresState), save lets the browser submit the form normally. For
      // an update, it posts the form with fetch, shows the answer in an alert if it contains
      // "Error :", and otherwise reloads the list view. editResState loads the state as JSON,
      // fills the fields and switches the form's module to updateresState, which is what routes
      // the next save through fetch.
      out.write("</title>\n<script>\n"
          + "function reload() { location.href = 'AddResourceStateInfo.do?module=resourceStateView'; }\n"
          + "function post(body) { return fetch('AddResourceStateInfo.do', {method: 'POST', headers: {'Content-Type': 'application/x-www-form-urlencoded'}, body: body}).then(function (r) { return r.text(); }); }\n"
          + "function deleteResState(i, id) { post('module=delete_resState&resourceStateId=' + id).then(reload); }\n"
          + "function editResState(i, id) {\n"
          + "  fetch('AddResourceStateInfo.do?module=getResourceStateDetails&resourceStateId=' + id).then(function (r) { return r.json(); }).then(function (state) {\n"
          + "    var f = document.forms.resourceState;\n"
          + "    f.module.value = 'updateresState'; f.resourceStateId.value = id; f.resState.value = state.displaystate; f.resStatedescription.value = state.statedesc || '';\n"
          + "    f.isOwnershipEnabled.checked = state.maintainownership; f.isOwnerMandatory.checked = state.isownershipmandatory; f.isScanEnabled.checked = state.isscanenabled;\n"
          + "  });\n"
          + "}\n"
          + "function save(f) {\n"
          + "  if (f.module.value != 'updateresState') return true;\n"
          + "  post(new URLSearchParams(new FormData(f)).toString()).then(function (answer) { if (answer.indexOf('Error :') >= 0) alert(answer); else reload(); });\n"
          + "  return false;\n"
          + "}\n"
          + "</script></head>\n<body>\n<h1>");
      out.print(bnd.getString("sdp.admin.assetmgt.resourcestate"));
      out.write("</h1>\n");
      // Printed only when the action set an error attribute, escaped through html.
      if (request.getAttribute("error") != null) {
        out.write("<p id=\"failure\">");
        out.print(html(request.getAttribute("error")));
        out.write("</p>\n");
      }
      // The hidden module field starts as addresState with resourceStateId empty; editResState
      // overwrites both.
      out.write("<form name=\"resourceState\" action=\"AddResourceStateInfo.do\" method=\"post\" onsubmit=\"return save(this)\">\n"
          + "<input type=\"hidden\" name=\"module\" value=\"addresState\"/>\n<input type=\"hidden\" name=\"resourceStateId\"/>\n<p>");
      out.print(bnd.getString("sdp.admin.assetmgt.resourcestate.name"));
      out.write(" <input type=\"text\" name=\"resState\" required/></p>\n<p>");
      out.print(bnd.getString("sdp.admin.assetmgt.description"));
      out.write(" <textarea name=\"resStatedescription\"></textarea></p>\n<p><label><input type=\"checkbox\" name=\"isOwnershipEnabled\" value=\"true\"/> ");
      out.print(bnd.getString("sdp.admin.assetmgt.resourcestate.maintainownership"));
      out.write("</label> <label><input type=\"checkbox\" name=\"isOwnerMandatory\" value=\"true\"/> ");
      out.print(bnd.getString("sdp.admin.assetmgt.resourcestate.ownermandatory"));
      out.write("</label> <label><input type=\"checkbox\" name=\"isScanEnabled\" value=\"true\"/> ");
      out.print(bnd.getString("sdp.admin.assetmgt.resourcestate.enableScan"));
      out.write("</label></p>\n<input type=\"submit\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\"/>\n</form>\n");
      // With flush set to false, buffered output stays in place while the list page is included at
      // this point.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "ResourceState_include.jsp", out, false);
      out.write("</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly; any other error discards buffered output, if
      // there is any, and hands the throwable to the page context's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, so the page context goes back to the factory even after an error.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
