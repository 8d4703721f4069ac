/*
 * Serves the resolution-template admin page. In select mode it prints only the escaped description
 * the action left in a request attribute. Otherwise it writes an HTML page with the action's
 * status messages and a Struts form that posts to /ResolutionTemplate. The form body is either the
 * add/edit fields or a table of the rows read from the ResolutionTemplate table; the mode
 * parameter, the names of the submit buttons and whether operation_failed is set decide which.
 * Struts tag handlers come from pools that _jspInit creates and _jspDestroy releases, so init must
 * run before any request. Each small helper takes a handler from its pool, sets it up, runs it,
 * returns it to the pool and reports whether the page must stop.
 */
package org.apache.jsp.setup;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.struts.taglib.html.CheckboxTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;
import org.apache.tomcat.InstanceManager;

public final class ResolutionTemplate_jsp extends HttpJspBase implements JspSourceDependent {

  boolean InDialog = false;
  String MessageString = "";
  
  
  private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception{
	status_type = getOperation_StatusIndex(statusForm.getStatusType());	
	String message = "";
	operationTypes.add(statusForm.getStatusType());
	message= "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
	message = message + "<tr>";
	message = message + "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";	
	message = message + "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
	message = message + "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
	MessageString = MessageString + statusForm.getMSGi8nValue(oper_bnd) +"";
	message = message + "</tr>";
	message = message + "</table>";
	return message;
  }
  
  
  private int getOperation_StatusIndex(String statusType){
	if(statusType == null) return -1;
	for(int i=0; i < operation_status.length; i++){
		if(operation_status[i].equals(statusType)) return i;
	}
	return -1;  
  }	
  
  int status_type = -1;
  List operationTypes = new ArrayList();
  /**
   * Names of the request attributes that carry the action's status messages. _jspService checks
   * them in this order (success, failed, info, warning) and prints each one that is set, so one
   * response can show several messages.
   */
  String[] operation_status = {"operation_success","operation_failed","operation_info","operation_warning"};
  String[] status_class = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
  String[] status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"};
  
  /**
   * One factory shared by every instance; _jspService gets and releases its page context through
   * it, and _jspInit takes the expression factory from it.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Initial capacity 12 matches the twelve entries put in by the static block below.
   */
  private static Map<String, Long> _jspx_dependants = new HashMap<>(12);

  /**
   * Each pool below holds reusable handlers for one tag with one fixed set of attributes. All of
   * them are assigned in _jspInit and released in _jspDestroy, so they are null before init and
   * must not be used after destroy.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fmaxlength_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005frows_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleId_005fstyleClass_005fproperty_005fonclick;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fproperty_005fonclick;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fproperty;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  // Included fragments and their last-modified times
  static {
    _jspx_dependants.put("/setup/Helpcard.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/admin/OperationStatus.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/WizardHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/Header.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/Footer.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", 1554989304000L);
    _jspx_dependants.put("/setup/LeftNav.jspf", 1554989304000L);
  }

  /**
   * Returns the static map itself, not a copy, so any caller that changes it changes it for every
   * instance of this class.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must complete before the first _jspService call: the helper methods and the form code call get
   * and reuse on these pools and would fail on a null field.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fmaxlength_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005frows_005fproperty_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleId_005fstyleClass_005fproperty_005fonclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fproperty_005fonclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fproperty = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases each pool once the servlet is being taken down; no handler taken from a pool may be
   * used after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fmaxlength_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005frows_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleId_005fstyleClass_005fproperty_005fonclick.release();
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fproperty_005fonclick.release();
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fproperty.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  
  /**
   * Renders the name field, bound to the form bean's tempName property, with at most 100
   * characters and 600px wide. Returns true only when doEndTag answers SKIP_PAGE; _jspService then
   * returns at once. The handler goes back to its pool on both paths so the next request can reuse
   * it.
   */
  private boolean _jspx_meth_html_005ftext_005f0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0 = (org.apache.struts.taglib.html.TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fmaxlength_005fnobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    // The enclosing form tag is made the parent, so the field can find the form bean of the
    // /ResolutionTemplate action.
    _jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_0.setProperty("tempName");
    _jspx_th_html_text_0.setStyleClass("formStyle");
    _jspx_th_html_text_0.setMaxlength("100");
    _jspx_th_html_text_0.setStyle("width:600px;");
    _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fmaxlength_005fnobody.reuse(_jspx_th_html_text_0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fmaxlength_005fnobody.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * Renders the resolution text area for the tempDescription property: element id HTMLDesc, 18
   * rows, 600px wide. It follows the same pool and SKIP_PAGE pattern as the name field.
   */
  private boolean _jspx_meth_html_005ftextarea_005f0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_0 = (org.apache.struts.taglib.html.TextareaTag) _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005frows_005fproperty_005fnobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_0.setStyleId("HTMLDesc");
    _jspx_th_html_textarea_0.setProperty("tempDescription");
    _jspx_th_html_textarea_0.setStyleClass("formStyleTextarea");
    _jspx_th_html_textarea_0.setStyle("width:600px");
    _jspx_th_html_textarea_0.setRows("18");
    _jspx_th_html_textarea_0.doStartTag();
    if (_jspx_th_html_textarea_0.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005frows_005fproperty_005fnobody.reuse(_jspx_th_html_textarea_0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005frows_005fproperty_005fnobody.reuse(_jspx_th_html_textarea_0);
    return false;
  }

  /**
   * Renders the inactive checkbox for the inActive property. When ticked, the browser submits the
   * string true as its value. It uses the same pool and SKIP_PAGE pattern as the other helpers.
   */
  private boolean _jspx_meth_html_005fcheckbox_005f0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
    throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_4 = (org.apache.struts.taglib.html.CheckboxTag) _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_4.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_4.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_4.setProperty("inActive");
    _jspx_th_html_checkbox_4.setValue("true");
    _jspx_th_html_checkbox_4.doStartTag();
    if (_jspx_th_html_checkbox_4.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_checkbox_4);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_checkbox_4);
    return false;
  }

  /**
   * Escapes a value for HTML output. Null becomes the empty string; any other object goes through
   * String.valueOf first, so for example a value of <b>x</b> is printed as &lt;b&gt;x&lt;/b&gt;.
   */
  private static String html(Object value) {
    return value == null ? "" : StringEscapeUtils.escapeHtml(String.valueOf(value));
  }

  /**
   * The resolution templates (ResolutionTemplate.do, ResolutionTemplateAction): a template's name,
   * resolution and whether it is inactive (this page's helpers, inside the html:form of the action)
   * when one is added (mode=add, and after "save and add new") or edited (mode=edit, tempId); the
   * resolution of the template chosen for a request (mode=select, selectedDesc); else the templates
   * listed, each to edit, those checked deleted (deleteResolution), with the action's message.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {
    PageContext pageContext = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;
    try {
      // Set before the page context and its writer exist, since the servlet API applies a charset
      // only if it is set before the writer is obtained.
      response.setContentType("text/html;charset=UTF-8");
      // Arguments: no error page URL, a session is required, a buffer of 8192 bytes, and
      // auto-flush is on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      // Built from the request on each call. Every label on the page is looked up through it by
      // key.
      SDResourceBundle bnd = new SDResourceBundle(request);
      String mode = request.getParameter("mode");
      // Select mode answers with the bare escaped description and no HTML page around it. The
      // attribute missing gives an empty body. The early return still passes through finally, so
      // the page context is released.
      if ("select".equals(mode)) {
        out.print(html(request.getAttribute("selectedDesc")));
        return;
      }
      // Shows the edit form in two cases. One is a fresh edit request: mode=edit with no failure.
      // The other is a failed update: the tempUpdate button was posted and the action set
      // operation_failed. For example, mode=edit with operation_failed set gives false here.
      boolean editing = ("edit".equals(mode) && request.getAttribute("operation_failed") == null)
          || (request.getParameter("tempUpdate") != null && request.getAttribute("operation_failed") != null);
      // Shows the form in these cases: any edit, mode=add, either of the save-and-add-new buttons,
      // or a failed save (tempSave posted with operation_failed set). In every other case the page
      // shows the list. For instance, a failed edit reached through mode=edit alone falls through
      // to the list.
      boolean form = editing || "add".equals(mode) || request.getParameter("saveAndAddNew") != null || request.getParameter("updateAndAddNew") != null
          || (request.getParameter("tempSave") != null && request.getAttribute("operation_failed") != null);
      out.write("<html>\n<head><title>");
      out.print(bnd.getString("sdp.admin.resolutiontemplate.title"));
      out.write("</title></head>\n<body>\n<h1>");
      out.print(bnd.getString("sdp.admin.resolutiontemplate.title"));
      out.write("</h1>\n");
      // Each status attribute that is present becomes one paragraph whose id is the attribute
      // name, with its value escaped.
      for (String status : operation_status) {
        if (request.getAttribute(status) != null) {
          out.write("<p id=\"" + status + "\">");
          out.print(html(request.getAttribute(status)));
          out.write("</p>\n");
        }
      }
      //  html:form
      FormTag _jspx_th_html_form_0 = (FormTag) _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.get(FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/ResolutionTemplate");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
        if (form) {
          out.write("\n<input type=\"hidden\" name=\"tempId\" value=\"");
          // The template id is echoed back only while editing. Adds and failed saves send it
          // empty, so the action can tell a new template from an update.
          out.print(editing ? html(request.getParameter("tempId")) : "");
          out.write("\"/>\n<p>");
          out.print(bnd.getString("sdp.common.name"));
          out.write(" ");
          // A true result means a handler asked to skip the rest of the page. Returning here stops
          // all further output, and finally still releases the page context.
          if (_jspx_meth_html_005ftext_005f0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("</p>\n<p>");
          out.print(bnd.getString("sdp.admin.resolutiontemplate.resolution"));
          out.write(" ");
          if (_jspx_meth_html_005ftextarea_005f0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("</p>\n<p><label>");
          if (_jspx_meth_html_005fcheckbox_005f0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write(" ");
          out.print(bnd.getString("sdp.admin.resolutiontemplate.inactive"));
          out.write("</label></p>\n<input type=\"submit\" name=\"");
          // The button name sets up the next round trip. If a tempUpdate post fails, editing stays
          // true and the edit form returns. If a tempSave post fails, form stays true and the
          // blank add form returns.
          out.write(editing ? "tempUpdate" : "tempSave");
          out.write("\" value=\"");
          out.print(bnd.getString(editing ? "sdp.common.update" : "sdp.common.save"));
          out.write("\"/>\n<input type=\"submit\" name=\"tempCancel\" value=\"");
          out.print(bnd.getString("sdp.common.cancel"));
          out.write("\"/>\n");
        } else {
          // The list view: a link that reopens this page in add mode, then one table row per
          // template.
          out.write("\n<p><a href=\"ResolutionTemplate.do?mode=add\">");
          out.print(bnd.getString("sdp.common.add"));
          out.write("</a></p>\n<table id=\"list\">\n");
          // The read is made with a null Criteria on every list render. Each Row from getRows on
          // the ResolutionTemplate table becomes one table row.
          for (Iterator it = DataAccess.get("ResolutionTemplate", (Criteria) null).getRows("ResolutionTemplate"); it.hasNext();) {
            Row template = (Row) it.next();
            // Every checkbox shares the name checkbox and carries its TEMPLATEID. Pressing
            // deleteResolution therefore posts each ticked id under that one parameter name.
            out.write("<tr><td><input type=\"checkbox\" name=\"checkbox\" value=\"" + template.get("TEMPLATEID") + "\"/></td><td>");
            out.print(html(template.get("TEMPLATENAME")));
            // The edit link carries mode=edit and tempId. On that request, if no failure is set,
            // editing becomes true and the hidden tempId holds this id. The ampersand is written
            // as &amp; because it sits inside an HTML attribute.
            out.write("</td><td><a href=\"ResolutionTemplate.do?mode=edit&amp;tempId=" + template.get("TEMPLATEID") + "\">");
            out.print(bnd.getString("sdp.common.edit"));
            out.write("</a></td></tr>\n");
          }
          out.write("</table>\n<input type=\"submit\" name=\"deleteResolution\" value=\"");
          out.print(bnd.getString("sdp.common.delete"));
          out.write("\"/>\n");
        }
      }
      // doEndTag closes the form. On SKIP_PAGE the handler is still returned to its pool before
      // the method stops, so the closing body and html tags are not written.
      if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.reuse(_jspx_th_html_form_0);
        return;
      }
      _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.reuse(_jspx_th_html_form_0);
      out.write("\n</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException only means the page asked to stop, so it is not treated as an error.
      // Any other throwable clears whatever is still buffered, then goes to the page context's
      // exception handling.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the select-mode return and the SKIP_PAGE returns, so each
      // page context obtained above is given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

}
