/*
 * Renders a Struts form page for editing a hotfix record on the Jasper JSP runtime, with fields
 * for hotfixName, hotfixId, hotfixDesc and a multi-select swList. Tag handlers are drawn from
 * TagHandlerPool fields. _jspInit creates every pool and _jspDestroy releases them, so the pools
 * must exist before any render helper runs. Each private _jspx_meth helper drives one tag through
 * the JSP lifecycle: it sets the page context, the parent and the attributes, calls doStartTag and
 * doEndTag, and then returns the handler to its pool. A helper returns true only when doEndTag
 * answers SKIP_PAGE, which tells its caller to stop writing the page.
 */
package org.apache.jsp.software;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;

    /**
     * Extends HttpJspBase so the container calls _jspInit before the first request and _jspDestroy
     * at the end of service. Implementing JspSourceDependent lets the runtime ask getDependants
     * which included fragments this page relies on.
     */
    public final class EditHotfix_jsp extends org.apache.jasper.runtime.HttpJspBase
        implements org.apache.jasper.runtime.JspSourceDependent {

      /**
       * One JspFactory shared by all instances. _jspInit uses it to reach the application's JSP
       * context and its expression factory.
       */
      private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory
          .getDefaultFactory();
      /**
       * Maps each included fragment path to a last-modified time in milliseconds. The static block
       * below fills it once and getDependants exposes it. The initial capacity of 15 matches the
       * 15 entries put into it.
       */
      private static java.util.Map<String, Long> _jspx_dependants = new java.util.HashMap<>(15);
      /**
       * Each pool field holds reusable handlers for one tag used with one exact set of attributes.
       * Two uses of the same tag with different attribute sets draw from different pools, and a
       * handler must go back to the pool it came from.
       */
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fproperty;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue_005fstyleId;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fproperty_005fonchange;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick;
      private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
      /**
       * Expression language factory for this web application, set once in _jspInit.
       */
      private javax.el.ExpressionFactory _el_expressionfactory;
      /**
       * Container instance manager, looked up once in _jspInit from this servlet's config.
       */
      private org.apache.tomcat.InstanceManager _jsp_instancemanager;

      // Included fragments and their last-modified timestamps
      static {
        // Paths containing ../ are stored exactly as written. The values are millisecond
        // timestamps that the runtime compares against the fragment files to decide whether this
        // page is out of date.
        _jspx_dependants.put("/software/../jsp/SDPIncludes.jspf", 1554989159000L);
        _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
        _jspx_dependants.put("/software/../asset/ListViewRange.jspf", 1554989159000L);
        _jspx_dependants.put("/jsp/CMDBLeftNav.jspf", 1554989159000L);
        _jspx_dependants.put("/software/../asset/OperationStatus.jspf", 1554989159000L);
        _jspx_dependants.put("/software/../jsp/Leftnav.jspf", 1554989159000L);
        _jspx_dependants.put("/software/../jsp/Header.jspf", 1554989159000L);
        _jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
        _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", 1554989304000L);
        _jspx_dependants.put("/kbase/TopicsTreeView.jspf", 1554989159000L);
        _jspx_dependants.put("/asset/WSActionsInclude.jspf", 1554989159000L);
        _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
        _jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
        _jspx_dependants.put("/software/../jsp/Footer.jspf", 1554989159000L);
        _jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", 1554989159000L);
      }

      /**
       * Returns the shared static map itself rather than a copy, so every instance hands out the
       * same entries. A change made through the returned map would affect all instances of this
       * class.
       */
      public java.util.Map<String, Long> getDependants()
      {
        return _jspx_dependants;
      }

      /**
       * Runs once before the first request. It builds every tag pool from this servlet's config,
       * then looks up the expression factory and the instance manager. The render helpers use
       * these pools with no null checks, so rendering before this method runs would throw a
       * NullPointerException.
       */
      public void _jspInit()
      {
        // Pool for the msp:HeaderAccount tag, which is used with one large fixed attribute set and
        // no body.
        this._005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fproperty = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue_005fstyleId = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fproperty_005fonchange = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        this._005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        // Resolves the expression factory through the JSP application context bound to this
        // servlet's ServletContext.
        this._el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        // Obtained from the same servlet config as the pools, so it belongs to this web
        // application.
        this._jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory
            .getInstanceManager(getServletConfig());
      }

      /**
       * Runs when the servlet is taken out of service and releases every pool that _jspInit
       * created, so the pooled handlers are released too. This list mirrors _jspInit one for one,
       * so a pool added there must also be released here.
       */
      public void _jspDestroy()
      {
        this._005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
        this._005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
        this._005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
        this._005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
        this._005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname.release();
        this._005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname.release();
        this._005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
        this._005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
        this._005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody.release();
        this._005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.release();
        this._005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fproperty.release();
        this._005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.release();
        this._005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody.release();
        this._005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple.release();
        this._005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid.release();
        this._005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue_005fstyleId.release();
        this._005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fproperty_005fonchange.release();
        this._005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick.release();
        this._005fjspx_005ftagPool_005fmsp_005fisMSP.release();
      }

  /**
   * Writes the key property of the bean named obj through bean:write, nested inside the
   * logic:notEqual handler passed in as parent. The handler comes from the shared bean:write pool
   * and goes back to it on both return paths.
   */
  private boolean _jspx_meth_bean_005fwrite_005f0(JspTag _jspx_th_logic_notEqual_0, PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:write
		WriteTag _jspx_th_bean_write_1 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody
				.get(WriteTag.class);
		_jspx_th_bean_write_1.setPageContext(_jspx_page_context);
		// Linking the parent lets getParent on this handler reach the enclosing logic:notEqual
		// tag.
		_jspx_th_bean_write_1.setParent((Tag) _jspx_th_logic_notEqual_0);
		_jspx_th_bean_write_1.setName("obj");
		_jspx_th_bean_write_1.setProperty("key");
		// bean:write is used without a body, so the start result is never inspected and doEndTag
		// follows directly.
		int _jspx_eval_bean_write_1 = _jspx_th_bean_write_1.doStartTag();
		// SKIP_PAGE means nothing more of the page may be written. The handler is still returned
		// to the pool before true is reported, so the pool does not lose it.
		if (_jspx_th_bean_write_1.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_1);
			return true;
		}
		_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_1);
		return false;
	}

	/**
	 * Renders the hotfixName text input inside the html:form handler passed in as parent. It uses
	 * style class formStyle, element id addnew2 and a fixed 250px width. Struts fills the input's
	 * value from the matching property of the form's bean.
	 */
	private boolean _jspx_meth_html_005ftext_005f0(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  html:text
		TextTag _jspx_th_html_text_0 = (TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody
				.get(TextTag.class);
		_jspx_th_html_text_0.setPageContext(_jspx_page_context);
		// Links this field to the enclosing html:form handler that the caller supplies.
		_jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_html_text_0.setStyleClass("formStyle");
		// The textarea helper below also sets styleId addnew2, so both rendered elements carry the
		// same id.
		_jspx_th_html_text_0.setStyleId("addnew2");
		_jspx_th_html_text_0.setProperty("hotfixName");
		_jspx_th_html_text_0.setStyle("width:250px");
		int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
		if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_0);
			return true;
		}
		_005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_0);
		return false;
	}

	/**
	 * Writes hotfixId as a hidden input inside the form, so the record's id is posted back with
	 * the other fields when the form is submitted.
	 */
	private boolean _jspx_meth_html_005fhidden_005f0(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  html:hidden
		HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody
				.get(HiddenTag.class);
		_jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
		_jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_html_hidden_0.setProperty("hotfixId");
		int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
		// Even on SKIP_PAGE the handler goes back to the pool first, which keeps the pool balanced
		// across both exits.
		if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_0);
			return true;
		}
		_005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_0);
		return false;
	}

	/**
	 * Renders the multi-line hotfixDesc field with the same style class, id and 250px width as the
	 * hotfixName input. It draws from its own textarea pool.
	 */
	private boolean _jspx_meth_html_005ftextarea_005f0(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  html:textarea
		TextareaTag _jspx_th_html_textarea_0 = (TextareaTag) _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody
				.get(TextareaTag.class);
		_jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
		_jspx_th_html_textarea_0.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_html_textarea_0.setStyleClass("formStyle");
		_jspx_th_html_textarea_0.setStyleId("addnew2");
		// The property name binds the textarea to the hotfixDesc property of the form bean, both
		// when the value is shown and when it is submitted.
		_jspx_th_html_textarea_0.setProperty("hotfixDesc");
		_jspx_th_html_textarea_0.setStyle("width:250px");
		int _jspx_eval_html_textarea_0 = _jspx_th_html_textarea_0.doStartTag();
		if (_jspx_th_html_textarea_0.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_textarea_0);
			return true;
		}
		_005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_textarea_0);
		return false;
	}

	/**
	 * Writes the name property of the bean named software as text inside the html:option handler
	 * passed in as parent. No scope is set, so the tag searches all scopes for software. Because
	 * ignore is not set, a missing bean makes the tag fail with a JspException instead of writing
	 * nothing.
	 */
	private boolean _jspx_meth_bean_005fwrite_005f1(JspTag _jspx_th_html_option_2,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:write
		WriteTag _jspx_th_bean_write_2 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody
				.get(WriteTag.class);
		_jspx_th_bean_write_2.setPageContext(_jspx_page_context);
		_jspx_th_bean_write_2.setParent((Tag) _jspx_th_html_option_2);
		_jspx_th_bean_write_2.setName("software");
		_jspx_th_bean_write_2.setProperty("name");
		int _jspx_eval_bean_write_2 = _jspx_th_bean_write_2.doStartTag();
		if (_jspx_th_bean_write_2.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_2);
			return true;
		}
		_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_2);
		return false;
	}

	/**
	 * Renders the swList property as a multiple-selection list seven rows tall and 250px wide.
	 * Unlike the other helpers it runs the full body lifecycle, because SelectTag accepts a body.
	 * The body this helper writes is a single newline.
	 */
	private boolean _jspx_meth_html_005fselect_005f2(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  html:select
		SelectTag _jspx_th_html_select_0 = (SelectTag) _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple
				.get(SelectTag.class);
		_jspx_th_html_select_0.setPageContext(_jspx_page_context);
		_jspx_th_html_select_0.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_html_select_0.setProperty("swList");
		_jspx_th_html_select_0.setStyleClass("formStyle");
		_jspx_th_html_select_0.setStyle("width:250px");
		// Multiple is passed as the string true, which lets the user choose several values for
		// swList at once.
		_jspx_th_html_select_0.setMultiple("true");
		// Size is also given as a string, and it sets the number of visible rows to seven.
		_jspx_th_html_select_0.setSize("7");
		int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
		// When doStartTag returns SKIP_BODY, the body is never rendered and control goes straight
		// to doEndTag.
		if (_jspx_eval_html_select_0 != Tag.SKIP_BODY) {
			// Any result other than EVAL_BODY_INCLUDE, which is 1, means the body is buffered. A
			// new BodyContent is pushed, handed to the tag and initialised with doInitBody before
			// the body is written. With EVAL_BODY_INCLUDE the body goes straight to the page
			// writer.
			if (_jspx_eval_html_select_0 != 1) {
				out = _jspx_page_context.pushBody();
				_jspx_th_html_select_0.setBodyContent((BodyContent) out);
				_jspx_th_html_select_0.doInitBody();
			}
			// The body is written once, and the loop repeats only while doAfterBody returns
			// EVAL_BODY_AGAIN. Any other value ends it after the first pass.
			do {
				out.write('\n');
				int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
				if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			// Pops the buffered body so that out points back at the page writer before doEndTag.
			// Skipping this would send all later page output into the select's body buffer.
			if (_jspx_eval_html_select_0 != 1)
				out = _jspx_page_context.popBody();
		}
		// doEndTag runs whether or not the body was evaluated. A SKIP_PAGE result still returns
		// the handler to its pool before true is reported.
		if (_jspx_th_html_select_0.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple.reuse(_jspx_th_html_select_0);
			return true;
		}
		_005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple.reuse(_jspx_th_html_select_0);
		return false;
	}

	/**
	 * Writes the name property of the bean named category as text inside the html:option handler
	 * passed in as parent. It shares the bean:write pool with the other write helpers, and each
	 * call takes a handler and returns it before it reports its result.
	 */
	private boolean _jspx_meth_bean_005fwrite_005f2(JspTag _jspx_th_html_option_4,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:write
		WriteTag _jspx_th_bean_write_2 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody
				.get(WriteTag.class);
		_jspx_th_bean_write_2.setPageContext(_jspx_page_context);
		_jspx_th_bean_write_2.setParent((Tag) _jspx_th_html_option_4);
		// As with software above, category is looked up in every scope, and a missing bean makes
		// the tag fail.
		_jspx_th_bean_write_2.setName("category");
		_jspx_th_bean_write_2.setProperty("name");
		int _jspx_eval_bean_write_2 = _jspx_th_bean_write_2.doStartTag();
		if (_jspx_th_bean_write_2.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_2);
			return true;
		}
		_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_2);
		return false;
	}

	/**
	 * Writes the id property of the software bean, nested in the logic:iterate handler passed in
	 * as parent. When this is called from that iterate body, it writes the id of the current
	 * element.
	 */
	private boolean _jspx_meth_bean_005fwrite_005f3(JspTag _jspx_th_logic_iterate_3,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:write
		WriteTag _jspx_th_bean_write_3 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody
				.get(WriteTag.class);
		// The handler is fetched and returned on every call, so a single pooled handler can serve
		// each pass of the loop without keeping state between passes.
		_jspx_th_bean_write_3.setPageContext(_jspx_page_context);
		_jspx_th_bean_write_3.setParent((Tag) _jspx_th_logic_iterate_3);
		_jspx_th_bean_write_3.setName("software");
		// Only the id is written here, while _jspx_meth_bean_005fwrite_005f1 writes the name of
		// the same software bean.
		_jspx_th_bean_write_3.setProperty("id");
		int _jspx_eval_bean_write_3 = _jspx_th_bean_write_3.doStartTag();
		if (_jspx_th_bean_write_3.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_3);
			return true;
		}
		_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_3);
		return false;
	}

}
