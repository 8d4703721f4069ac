/*
 * Serves the contract types page and can also build an operation status box. `_jspService` writes
 * the page: its title, a script that posts the form and delete requests to AddContractType.do, an
 * escaped error line, the name and description form, and then the output of
 * ContractType_include.jsp. `_jspInit` sets up three tag handler pools, the EL expression factory
 * and the instance manager from the servlet config, and `_jspDestroy` releases the pools.
 * `constructStatusDIV` turns a `StatusMessageForm` into a one-row HTML table. It uses the status
 * type's position in `operation_status` to pick the box and icon classes.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

/**
 * Generated JSP class for the contract type setup page. Renders the operation status message
 * block, maps status types to their CSS classes, and manages the JSP lifecycle and tag handler
 * pools.
 */
public final class ContractType_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	boolean InDialog=false;
	String MessageString="";
	int status_type=-1;
	List operationTypes = new ArrayList();
	/**
	 * Index i here matches index i in `status_class` and `status_msgbox_Type`, so the three arrays
	 * must stay the same length and order. For example, "operation_failed" is index 1, which gives
	 * "alert-redicon-no" and "failurebox".
	 */
	String[] operation_status = {"operation_success","operation_failed","operation_info","operation_warning"};
	String[] status_class = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};											
	String[] status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"};
	
	/**
	 * The status type must be one of the four `operation_status` names, because its index is used
	 * directly on the two class arrays. The table has three cells: an icon, the localised message
	 * (id `operation_status_message`) and a close link that calls `ShowHide("operation_status")`.
	 * Each call also records the type in `operationTypes` and sets `status_type`.
	 */
	private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception{
		status_type = getOperation_StatusIndex(statusForm.getStatusType());
		operationTypes.add(statusForm.getStatusType());
		String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>"; //No I18N
		message=message+"<tr>";
		message=message+"<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>"; //No I18N
		message=message+"<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>"; //No I18N
		message=message+"<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>"; //No I18N
		// Messages are joined with no separator, so after two calls this field holds both texts
		// back to back.
		MessageString=MessageString+statusForm.getMSGi8nValue(oper_bnd)+"";
		message=message+"</tr>";
		message=message+"</table>"; //No I18N
		return message;
	}
	
	
	/**
	 * The match is an exact, case-sensitive linear search. For example, "operation_info" returns
	 * 2, while null or any unknown name returns -1.
	 */
	private int getOperation_StatusIndex(String statusType){
		if(statusType ==null){
			return -1;
		}
		for(int i=0;i<operation_status.length;i++){
			if(operation_status[i].equals(statusType)){
				return i;
			}
		}
		return -1;
	}
	private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * The initial capacity of 13 matches the 13 paths added in the static block, each with a long
   * value.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new HashMap<>(13);

  /**
   * This pool and the next two are filled in `_jspInit` and released in `_jspDestroy`.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;

  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  /**
   * This field and the next one stay null until `_jspInit` runs.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", 1554989304000L);
    _jspx_dependants.put("/setup/../jsp/Header.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../admin/OperationStatus.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../setup/LeftNav.jspf", 1554989304000L);
    _jspx_dependants.put("/setup/../setup/ContractType_include.jsp", 1554989159000L);
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
    _jspx_dependants.put("/setup/../jsp/Footer.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../setup/Helpcard.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../setup/WizardHeader.jspf", 1554989304000L);
  }

  /**
   * Returns the shared static map itself, not a copy.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Every value comes from `getServletConfig()`, so this must run after the servlet has been given
   * its config.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Only the pools are released; the factory and instance manager fields keep their values.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  /**
   * Null becomes "" before escaping, so a missing value prints nothing instead of "null". For
   * example, `<b>` prints as `&lt;b&gt;`.
   */
  private static String html(Object value) {
    return org.apache.commons.lang.StringEscapeUtils.escapeHtml(value == null ? "" : String.valueOf(value));
  }

  /**
   * The contract types' page (AddContractType.do?module=contractTypeView): a type's name and
   * description, added by the form or changed (updateContractType, posted by script from the row's
   * edit link), the types listed by ContractType_include.jsp, whose delete link posts
   * delete_contractType; the action's answer shown when it is an error.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    // These start as null so that the catch and finally blocks can tell how far setup got.
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;
    try {
      // The content type and charset are set before the page context opens the response writer.
      response.setContentType("text/html;charset=UTF-8");
      // The arguments mean: no error page URL, a session is needed, an 8192-character buffer, and
      // auto-flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      // A single bundle built from the request supplies every label on the page.
      SDResourceBundle bnd = new SDResourceBundle(request);
      out.write("<html>\n<head><title>");
      out.print(bnd.getString("ae.admin.contract.contractType"));
      // `post` sends a URL-encoded body with fetch and resolves to the reply text. `answered`
      // shows an alert when the reply starts with "Error :" and otherwise reloads the list view.
      // `editContractType(3, 42)` reads the text of element `3_code` and the title of `3_desc`,
      // sets the id to 42 and switches `module` to `updateContractType`, so the next save updates
      // that type. `save` returns false so the browser's own form submit does not also run.
      out.write("</title>\n<script>\n"
          + "function reload() { location.href = 'AddContractType.do?module=contractTypeView'; }\n"
          + "function post(body) { return fetch('AddContractType.do', {method: 'POST', headers: {'Content-Type': 'application/x-www-form-urlencoded'}, body: body}).then(function (r) { return r.text(); }); }\n"
          + "function answered(answer) { if (answer.indexOf('Error :') == 0) alert(answer); else reload(); }\n"
          + "function deleteContractType(i, id) { post('module=delete_contractType&contractTypeId=' + id).then(answered); }\n"
          + "function editContractType(i, id) {\n"
          + "  var f = document.forms.contractType, desc = document.getElementById(i + '_desc');\n"
          + "  f.module.value = 'updateContractType'; f.contractTypeId.value = id;\n"
          + "  f.contractType.value = document.getElementById(i + '_code').textContent; f.contractTypeDesc.value = desc.title || '';\n"
          + "}\n"
          + "function save(f) {\n"
          + "  post(new URLSearchParams(new FormData(f)).toString()).then(answered);\n"
          + "  return false;\n"
          + "}\n"
          + "</script></head>\n<body>\n<h1>");
      out.print(bnd.getString("ae.admin.contract.contractType"));
      out.write("</h1>\n");
      // The error attribute goes through `html()`, so markup in it is shown as text.
      if (request.getAttribute("error") != null) {
        out.write("<p id=\"failure\">");
        out.print(html(request.getAttribute("error")));
        out.write("</p>\n");
      }
      // `module` starts as `addContractType` with an empty `contractTypeId`. A save therefore adds
      // a new type until `editContractType` overwrites both fields.
      out.write("<form name=\"contractType\" action=\"AddContractType.do\" method=\"post\" onsubmit=\"return save(this)\">\n"
          + "<input type=\"hidden\" name=\"module\" value=\"addContractType\"/>\n<input type=\"hidden\" name=\"contractTypeId\"/>\n<p>");
      out.print(bnd.getString("sdp.common.name"));
      out.write(" <input type=\"text\" name=\"contractType\" required/></p>\n<p>");
      out.print(bnd.getString("sdp.common.description"));
      out.write(" <textarea name=\"contractTypeDesc\"></textarea></p>\n<input type=\"submit\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\"/>\n</form>\n");
      // The list is written into the same writer after the form. The false argument means the
      // buffer is not flushed before the include.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "ContractType_include.jsp", out, false);
      out.write("</body>\n</html>\n");
    } catch (Throwable t) {
      // A `SkipPageException` ends the page without handling. For any other throwable, the
      // buffered output is cleared when a buffer exists, and the error is then passed to the page
      // context.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // If `getPageContext` itself failed, there is no context to handle the throwable.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // This runs on success and on failure, so the page context is always given back to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
