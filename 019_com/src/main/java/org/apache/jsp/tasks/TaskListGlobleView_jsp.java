/*
 * Renders a task list page as HTML: _jspService writes a localized title and heading, one link per
 * task filter, a link for a new task, and then pulls in a shared list table page, all through one
 * buffered page context that is released in the finally block. Tag handler pools are created once
 * in _jspInit and released in _jspDestroy. Each _jspx_meth_ helper borrows a handler from its
 * pool, sets it up under a given parent tag, runs it and hands it back. constructStatusDIV and
 * getOperation_StatusIndex turn a status form into an HTML message box using three arrays that
 * must stay index-aligned.
 */
package org.apache.jsp.tasks;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import java.io.IOException;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.HashMap;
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
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.RadioTag;
import org.apache.tomcat.InstanceManager;

/**
 * The fields declared here are instance fields, so they keep their values between calls on the
 * same object rather than starting fresh for each request.
 */
public final class TaskListGlobleView_jsp extends HttpJspBase
    implements JspSourceDependent {

			boolean InDialog = false;
			/**
			 * Only ever appended to in this class and never reset, so it keeps growing with each
			 * constructStatusDIV call.
			 */
			String MessageString = "";
			/**
			 * Index into the three status arrays from the latest constructStatusDIV call; -1 until
			 * the first call, or when the last type matched no name.
			 */
			int status_type = -1;
            /**
             * Collects the status type of each constructStatusDIV call in call order, duplicates
             * and nulls included; it is a raw list, so elements come back as Object.
             */
            java.util.List operationTypes = new java.util.ArrayList();

			/**
			 * Builds a one-row table with an icon cell, the localized message and a close link.
			 * The form's status type must be one of the four names in operation_status: for any
			 * other value the index is -1 and the array lookup throws
			 * ArrayIndexOutOfBoundsException. Example: "operation_failed" gives index 1, so the
			 * box class is failurebox and the icon class is alert-redicon-no.
			 */
			private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception {

			// Must run before any markup is built, because both CSS lookups below read the field
			// it sets.
			status_type = getOperation_StatusIndex(statusForm.getStatusType());
			// The type is recorded before any array access, so it is kept even when the lookup on
			// the next line throws.
			operationTypes.add((String) statusForm.getStatusType());
			// The box style comes from status_msgbox_Type at the same index as the matched status
			// name.
			String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
									
			message += "<tr>";
			// The icon class comes from status_class at that same index.
			message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
			// The message is resolved through the given bundle here and again for MessageString,
			// so the bundle lookup runs twice per call.
			message +="<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
			// The close link hands the id operation_status to the client-side ShowHide function
			// instead of loading a new page.
			message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
			
			// Appended with no separator, so two calls run their messages together: "Saved"
			// followed by "Done" gives "SavedDone".
			MessageString += statusForm.getMSGi8nValue(oper_bnd)+"";
			message += "</tr>";
			message += "</table>";
			return message;
		}
		
		/**
		 * Status names in index order. getOperation_StatusIndex searches this array, and the index
		 * it finds selects the entries of the two arrays below, so all three must keep the same
		 * length and order.
		 */
		String[] operation_status =  {"operation_success","operation_failed","operation_info","operation_warning"};                                                                                   
            			
		/**
		 * Icon CSS class for each status, read at status_type in constructStatusDIV.
		 */
		String[] status_class      =  {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
		
		/**
		 * Outer box CSS class for each status, used for the table element.
		 */
		String[] status_msgbox_Type   =  {"successbox","failurebox","infobox","warnbox"};
		

	/**
	 * Linear, case-sensitive search that returns the position of an exact match, so
	 * "operation_info" gives 2 and any other string gives -1. A null argument returns -1 at once;
	 * the loop would also give -1 for it, since equals is called on the array entry.
	 */
	private int getOperation_StatusIndex(String statusType) {
		
		if(statusType == null){
			return -1;
		}
		
		for(int i=0;i<operation_status.length;i++){
			if(operation_status[i].equals(statusType)){
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Single factory that hands out and takes back the PageContext of each request in _jspService,
	 * and supplies the expression factory in _jspInit.
	 */
	private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the path of each page fragment to a recorded long value; it is filled once in the static
   * block and returned by getDependants.
   */
  private static Map<String,Long> _jspx_dependants;

  static {
    // The initial capacity matches the 22 entries put below.
    _jspx_dependants = new HashMap<String,Long>(22);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/CMDBLeftNav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/EditTaskList.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskListGlobleRightSection.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Leftnav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskListGlobleList.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskListGlobleViewHeader.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/kbase/TopicsTreeView.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/WSActionsInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/MarkAssignButton.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/FilterFavoriteList-component.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/initSGT.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskListGroupTechLayer.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the shared map itself, not a copy, so every caller sees the same entries.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool hands out reusable tag handlers. A handler taken with get must go back with reuse
   * before its helper returns, or the pool cannot hand it out again.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
  /**
   * Pool that _jspx_meth_bean_005fwrite_005f0 draws from.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;
  /**
   * Shared by all seven radio helpers; each one takes its own handler and returns it before
   * finishing.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Runs once before any request. Every pool must be created here, because the helpers call get on
   * them without a null check.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory comes from the JSP application context of this servlet's
    // ServletContext.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the ten pools that _jspInit created, once the page is taken out of service, so each
   * pool can free the handlers it holds.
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
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  /**
   * Writes the key property of the bean named obj under the given parent tag. It returns true only
   * when doEndTag asks to skip the rest of the page, so the caller can stop rendering; on both
   * paths the handler goes back to its pool first.
   */
  private boolean _jspx_meth_bean_005fwrite_005f0(JspTag _jspx_th_logic_notEqual_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    // The returned writer is not kept; the tag takes its output from the page context it is given.
    _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_0 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    // The parent link lets the tag find its enclosing tag at run time.
    _jspx_th_bean_write_0.setParent((Tag) _jspx_th_logic_notEqual_0);
    _jspx_th_bean_write_0.setName("obj");
    _jspx_th_bean_write_0.setProperty("key");
    // The tag produces its output here. Its return value is ignored because the tag is used
    // without a body.
    _jspx_th_bean_write_0.doStartTag();
    // SKIP_PAGE is the only end result that stops rendering; any other value lets the caller
    // continue.
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_0);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * Renders the refreshTime radio with an empty value and id rr_never. The six helpers after it
   * are the same except for value and id, in the order 3, 5, 10, 15, 20, 30.
   */
  private boolean _jspx_meth_html_005fradio_005f0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:radio
    RadioTag _jspx_th_html_radio_0 = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.get(RadioTag.class);
    _jspx_th_html_radio_0.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_0.setProperty("refreshTime");
    // Choosing this option sends refreshTime as an empty string.
    _jspx_th_html_radio_0.setValue("");
    // Browser-side handler: the enclosing form is submitted as soon as the selection changes, so
    // no separate submit button is needed.
    _jspx_th_html_radio_0.setOnchange("this.form.submit();");
    _jspx_th_html_radio_0.setStyleId("rr_never");
    _jspx_th_html_radio_0.doStartTag();
    // The handler is returned to the pool on both branches before the method exits.
    if (_jspx_th_html_radio_0.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_0);
    return false;
  }

  /**
   * Value 3, id rr_3; otherwise the same as the rr_never option.
   */
  private boolean _jspx_meth_html_005fradio_005f1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:radio
    RadioTag _jspx_th_html_radio_1 = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.get(RadioTag.class);
    _jspx_th_html_radio_1.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_1.setProperty("refreshTime");
    _jspx_th_html_radio_1.setValue("3");
    _jspx_th_html_radio_1.setOnchange("this.form.submit();");
    _jspx_th_html_radio_1.setStyleId("rr_3");
    _jspx_th_html_radio_1.doStartTag();
    if (_jspx_th_html_radio_1.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_1);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_1);
    return false;
  }

  /**
   * Value 5, id rr_5.
   */
  private boolean _jspx_meth_html_005fradio_005f2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:radio
    RadioTag _jspx_th_html_radio_2 = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.get(RadioTag.class);
    _jspx_th_html_radio_2.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_2.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_2.setProperty("refreshTime");
    _jspx_th_html_radio_2.setValue("5");
    _jspx_th_html_radio_2.setOnchange("this.form.submit();");
    _jspx_th_html_radio_2.setStyleId("rr_5");
    _jspx_th_html_radio_2.doStartTag();
    if (_jspx_th_html_radio_2.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_2);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_2);
    return false;
  }

  /**
   * Value 10, id rr_10.
   */
  private boolean _jspx_meth_html_005fradio_005f3(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:radio
    RadioTag _jspx_th_html_radio_3 = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.get(RadioTag.class);
    _jspx_th_html_radio_3.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_3.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_3.setProperty("refreshTime");
    _jspx_th_html_radio_3.setValue("10");
    _jspx_th_html_radio_3.setOnchange("this.form.submit();");
    _jspx_th_html_radio_3.setStyleId("rr_10");
    _jspx_th_html_radio_3.doStartTag();
    if (_jspx_th_html_radio_3.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_3);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_3);
    return false;
  }

  /**
   * Value 15, id rr_15.
   */
  private boolean _jspx_meth_html_005fradio_005f4(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:radio
    RadioTag _jspx_th_html_radio_4 = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.get(RadioTag.class);
    _jspx_th_html_radio_4.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_4.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_4.setProperty("refreshTime");
    _jspx_th_html_radio_4.setValue("15");
    _jspx_th_html_radio_4.setOnchange("this.form.submit();");
    _jspx_th_html_radio_4.setStyleId("rr_15");
    _jspx_th_html_radio_4.doStartTag();
    if (_jspx_th_html_radio_4.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_4);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_4);
    return false;
  }

  /**
   * Value 20, id rr_20.
   */
  private boolean _jspx_meth_html_005fradio_005f5(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:radio
    RadioTag _jspx_th_html_radio_5 = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.get(RadioTag.class);
    _jspx_th_html_radio_5.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_5.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_5.setProperty("refreshTime");
    _jspx_th_html_radio_5.setValue("20");
    _jspx_th_html_radio_5.setOnchange("this.form.submit();");
    _jspx_th_html_radio_5.setStyleId("rr_20");
    _jspx_th_html_radio_5.doStartTag();
    if (_jspx_th_html_radio_5.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_5);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_5);
    return false;
  }

  /**
   * Value 30, id rr_30, the last of the refreshTime options.
   */
  private boolean _jspx_meth_html_005fradio_005f6(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:radio
    RadioTag _jspx_th_html_radio_6 = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.get(RadioTag.class);
    _jspx_th_html_radio_6.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_6.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_6.setProperty("refreshTime");
    _jspx_th_html_radio_6.setValue("30");
    _jspx_th_html_radio_6.setOnchange("this.form.submit();");
    _jspx_th_html_radio_6.setStyleId("rr_30");
    _jspx_th_html_radio_6.doStartTag();
    if (_jspx_th_html_radio_6.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_6);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_6);
    return false;
  }

  /**
   * The list of all tasks (TaskDetails.cc, whose controller has put the view in VIEW_CTX): its
   * filters (TYPE), the link of a new task, and the table of the tasks the filter keeps.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // Declared outside the try block so the catch and finally blocks can reach them; they stay
    // null if setup fails, and the catch block checks for that before using them.
    PageContext pageContext = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      // Content type and charset are set before the page context and its writer are created, so
      // the writer encodes as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, the page takes part in a session, an 8192 buffer, and
      // auto-flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;

      // One bundle per request; every label below is looked up in it.
      SDResourceBundle bnd = new SDResourceBundle(request);
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n<title>");
      // The title and the heading use the same key, so they always show the same text.
      out.print(bnd.getString("scp.activity.task.header"));
      out.write("</title>\n</head>\n<body>\n<h1>");
      out.print(bnd.getString("scp.activity.task.header"));
      out.write("</h1>\n<p id=\"filters\">\n");
      // Each row pairs the TYPE value sent in the link with the bundle key of its label, and each
      // row yields one link. For example, the last row gives href /TaskDetails.cc?TYPE=OVERDUE
      // with the text for sdp.tasks.filter.overdue.
      String[][] filters = { { "ALLTASKS", "sdp.tasks.filter.all" }, { "MYOPEN", "sdp.tasks.filter.myopen" }, { "OPEN", "sdp.tasks.filter.open" },
          { "OVERDUE", "sdp.tasks.filter.overdue" } };
      for (int i = 0; i < filters.length; i++) {
        out.write("<a href=\"/TaskDetails.cc?TYPE=");
        out.print(filters[i][0]);
        out.write("\">");
        out.print(bnd.getString(filters[i][1]));
        out.write("</a>\n");
      }
      // The link to create a task passes MODE=New to the task page.
      out.write("</p>\n<p><a href=\"/tasks/CUDTask.jsp?MODE=New\">");
      out.print(bnd.getString("sdp.header.newtask"));
      out.write("</a></p>\n");
      // Runs the list table page inside this response. With flush false nothing is flushed first,
      // and the included output follows the markup written above.
      JspRuntimeLibrary.include(request, response, "/components/jsp/table/ListTable.jsp", out, false);
      out.write("\n</body>\n</html>\n");
    } catch (Throwable t) {
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // A buffer size of zero means output is unbuffered and there is nothing to clear. An
        // IOException while clearing is ignored so that the original error still reaches the
        // handler.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, success or failure, and returns the page context to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

}
