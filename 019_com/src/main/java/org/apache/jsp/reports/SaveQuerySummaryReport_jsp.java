/*
 * Renders an HTML page whose form posts to the /AuditReportHandler action with a hidden module
 * field, a report name, a public/private choice, a description and a folderId drop-down, with
 * every label fetched by key from SDResourceBundle. Tag handlers come from pools that _jspInit
 * creates and _jspDestroy releases, so _jspInit must run before any request. Each _jspx_meth_
 * helper borrows one handler, sets its parent and attributes, runs start and end, then returns it
 * to its pool. A true result means the tag asked to skip the rest of the page, and _jspService
 * then returns at once without writing more.
 */
package org.apache.jsp.reports;

import java.util.HashMap;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.RadioTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;

/**
 * Final servlet whose only per-request entry point is _jspService; the pools and factories in its
 * fields are shared by all requests this instance serves.
 */
public final class SaveQuerySummaryReport_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * One JspFactory shared by every instance; it hands out and takes back the PageContext for each
   * request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Static and shared, and getDependants hands out this same map rather than a copy. An initial
   * capacity of 13 becomes a 16-slot table with a resize threshold of 12 at the default 0.75 load
   * factor, so the thirteenth put in the block below grows it once.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new HashMap<>(13);

  /**
   * Each pool keeps reusable handlers for one tag with one fixed set of attributes; a handler
   * taken with get must go back through reuse before another request can take it.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fproperty;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  /**
   * Looked up once in _jspInit from the servlet context's JspApplicationContext and kept for the
   * servlet's lifetime.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Looked up once in _jspInit from the servlet config.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  // Included fragments and their last-modified times
  static {
    // Keys are paths relative to the web application; the ones under /reports/../ resolve into
    // /jsp, so "/reports/../jsp/Footer.jspf" names the same file as "/jsp/Footer.jspf".
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/reports/../jsp/Leftnav.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/CMDBLeftNav.jspf", 1554989159000L);
    _jspx_dependants.put("/reports/../jsp/Footer.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", 1554989304000L);
    _jspx_dependants.put("/kbase/TopicsTreeView.jspf", 1554989159000L);
    _jspx_dependants.put("/asset/WSActionsInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/reports/../jsp/Header.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", 1554989159000L);
  }

  /**
   * Lets the container see which included fragments this page depends on and their recorded times.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before _jspService, because every pool and both factories start out null until set
   * here.
   */
  public void _jspInit() {
    // Every pool is built from the same servlet config, so all of them follow that config's
    // pooling settings.
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fproperty = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());

    // The ExpressionFactory comes from the application context of this servlet's own
    // ServletContext.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases each pool created in _jspInit so that its pooled handlers get their release call; a
   * pool used after this point would have to be built again.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fproperty.release();
    _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.release();
    _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  /**
   * Writes the "key" property of the bean named "obj"; no scope is set, so the tag searches the
   * page, request, session and application scopes in turn, and every other attribute keeps the
   * tag's default. Returns true only when doEndTag asks to skip the rest of the page.
   */
  private boolean _jspx_meth_bean_005fwrite_005f0(JspTag _jspx_th_logic_notEqual_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:write
    WriteTag _jspx_th_bean_write_0 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((Tag) _jspx_th_logic_notEqual_0);
    _jspx_th_bean_write_0.setName("obj");
    _jspx_th_bean_write_0.setProperty("key");
    _jspx_th_bean_write_0.doStartTag();
    // Both branches put the handler back into its pool; only the result the caller sees differs.
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_0);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * Renders the text input bound to the form bean's reportName property, so its initial value
   * comes from the bean of the enclosing form and the browser posts it back under that same name.
   */
  private boolean _jspx_meth_html_005ftext_005f0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_0 = (TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.get(TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_0.setProperty("reportName");
    _jspx_th_html_text_0.setStyle("width: 400;");
    _jspx_th_html_text_0.setStyleClass("formstyle");
    _jspx_th_html_text_0.doStartTag();
    // True is passed up to _jspService, which stops writing the page as soon as it sees it.
    if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * First of the two radios sharing the ispublic property; it is rendered checked when the bean's
   * ispublic equals "public", and its element id is "public".
   */
  private boolean _jspx_meth_html_005fradio_005f0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:radio
    RadioTag _jspx_th_html_radio_0 = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fnobody.get(RadioTag.class);
    _jspx_th_html_radio_0.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_0.setProperty("ispublic");
    _jspx_th_html_radio_0.setValue("public");
    _jspx_th_html_radio_0.setStyleId("public");
    _jspx_th_html_radio_0.doStartTag();
    if (_jspx_th_html_radio_0.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fnobody.reuse(_jspx_th_html_radio_0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fnobody.reuse(_jspx_th_html_radio_0);
    return false;
  }

  /**
   * Second radio on ispublic with value "private"; since both radios share one name, the browser
   * posts at most one of the two values.
   */
  private boolean _jspx_meth_html_005fradio_005f1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:radio
    RadioTag _jspx_th_html_radio_1 = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fnobody.get(RadioTag.class);
    _jspx_th_html_radio_1.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_1.setProperty("ispublic");
    // If the bean's ispublic matches neither "public" nor "private", neither radio is rendered
    // checked.
    _jspx_th_html_radio_1.setValue("private");
    _jspx_th_html_radio_1.setStyleId("private");
    _jspx_th_html_radio_1.doStartTag();
    if (_jspx_th_html_radio_1.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fnobody.reuse(_jspx_th_html_radio_1);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fnobody.reuse(_jspx_th_html_radio_1);
    return false;
  }

  /**
   * Renders a textarea bound to reportDesc with element id "desc", filled from the bean's current
   * reportDesc value.
   */
  private boolean _jspx_meth_html_005ftextarea_005f0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:textarea
    TextareaTag _jspx_th_html_textarea_0 = (TextareaTag) _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody.get(TextareaTag.class);
    _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_0.setProperty("reportDesc");
    _jspx_th_html_textarea_0.setStyleClass("formstyletextarea");
    _jspx_th_html_textarea_0.setStyleId("desc");
    _jspx_th_html_textarea_0.setStyle("width: 400px;");
    _jspx_th_html_textarea_0.doStartTag();
    if (_jspx_th_html_textarea_0.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_textarea_0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_textarea_0);
    return false;
  }


  /**
   * An audit report's save (AuditReportHandler.do?module=show_save_page, the report page's Save): its name, whether others see it
   * (ispublic), its description and the folder it goes in (all_folder_names: a folder's id to its name's text), posted with
   * module=save_report_as, which saves the report the user last ran (the handler's form keeps it).
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {
    // These start as null so that the catch and finally blocks can tell whether getPageContext was
    // ever reached.
    PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;
    try {
      // Set before the writer is obtained, so that output is encoded as UTF-8.
      response.setContentType("text/html;charset=UTF-8");
      // No error page URL, session required, an 8192-character buffer and autoflush on; the buffer
      // size matters again in the catch block.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      // Built once per request from that request; every label on the page goes through its
      // getString lookup.
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      out.write("<html>\n<head><title>");
      out.print(bnd.getString("sdp.reports.saveReport.saveReport"));
      out.write("</title></head>\n<body>\n");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      // The form has no enclosing tag, so its parent is null, while each field helper receives
      // this form as its parent.
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/AuditReportHandler");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // The body is written only when doStartTag does not return SKIP_BODY; the do-while repeats
      // it only while doAfterBody returns EVAL_BODY_AGAIN.
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          // Plain hidden field inside the form body, so module=save_report_as is posted along with
          // the bound fields.
          out.write("\n<input type=\"hidden\" name=\"module\" value=\"save_report_as\"/>\n<p>");
          out.print(bnd.getString("sdp.reports.saveReport.reportName"));
          out.write(" ");
          // Each helper call is checked the same way: on true the method returns at once, the form
          // handler is not put back in its pool, and nothing after it is written.
          if (_jspx_meth_html_005ftext_005f0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("</p>\n<p>");
          if (_jspx_meth_html_005fradio_005f0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write(" ");
          out.print(bnd.getString("sdp.dashboard.common.public"));
          out.write(" ");
          if (_jspx_meth_html_005fradio_005f1(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write(" ");
          out.print(bnd.getString("sdp.dashboard.common.private"));
          out.write("</p>\n<p>");
          out.print(bnd.getString("sdp.common.desc"));
          out.write(" ");
          if (_jspx_meth_html_005ftextarea_005f0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          // Written as a literal select rather than through a tag, so no option is preselected
          // from the form bean; the browser posts the chosen option's value as folderId.
          out.write("</p>\n<p><select name=\"folderId\">");
          // The request must carry all_folder_names as a Map; if it is absent, folders is null,
          // the loop below throws, and the catch block clears the buffered page before handing the
          // error on.
          java.util.Map folders = (java.util.Map) request.getAttribute("all_folder_names");
          // Options appear in whatever order the map's entry set iterates.
          for (Object o : folders.entrySet()) {
            java.util.Map.Entry folder = (java.util.Map.Entry) o;
            // String.valueOf turns a null value into the text "null", which is then tried as a
            // bundle key like any other name.
            String name = String.valueOf(folder.getValue());
            try {
              // A value that getString resolves is shown as the bundle's text; if getString
              // throws, name keeps the map's own value, so an entry 5 -> "My Reports" shows "My
              // Reports" in the list.
              name = bnd.getString(name);
            } catch (Exception e) {
              // the name as kept when the bundle has no text for it
            }
            out.write("<option value=\"");
            // Key and name are both HTML-escaped, so a quote in the key becomes &quot; and cannot
            // end the value attribute, and "R&D" shows as "R&amp;D" in the markup.
            out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(folder.getKey())));
            out.write("\">");
            out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(name));
            out.write("</option>");
          }
          // The submit button's text uses the same bundle key as the page title.
          out.write("</select></p>\n<input type=\"submit\" value=\"");
          out.print(bnd.getString("sdp.reports.saveReport.saveReport"));
          out.write("\"/>\n");
        } while (_jspx_th_html_form_0.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
      }
      // On SKIP_PAGE the method returns before the closing body and html tags are written and
      // without returning the form handler to its pool.
      if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      // Reached only after a normal end of the form; it frees the handler for the next request.
      _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.reuse(_jspx_th_html_form_0);
      out.write("\n</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException means the page stopped by design, so it is swallowed without clearing
      // output or reporting an error.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        // With the 8192 buffer in use, anything still buffered is discarded before the error is
        // handled; output already flushed by autoflush has been sent and stays sent, and
        // clearBuffer does not throw in that case.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // The null check covers a failure thrown by getPageContext itself, when there is no
        // context to handle the error.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns, so the page context obtained for this
      // request is always passed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

}
