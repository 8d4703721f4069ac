/*
 * Serves the request advanced-search page: a two-row criteria form that posts to
 * /WOAdvancedSearch.do, followed by a table of matching requests. _jspService reads the criteria
 * form, the column and condition maps and the result model from request attributes. It writes the
 * page straight to the response, encoding map entries, typed values and most result cells before
 * output. _jspInit fills the tag-handler pools that the small _jspx_meth_* helpers borrow from and
 * give back to, and _jspDestroy releases them. The status fields and constructStatusDIV keep
 * per-instance state that builds a status box from a status form.
 */
package org.apache.jsp.workorder;

import com.adventnet.model.table.CVTableModel;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.workorder.form.CustomFilterForm;
import com.calvodex.servicedesk.security.XSSEncoder;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.HiddenTag;

/**
 * The servlet container creates one instance and calls _jspInit, then _jspService for each
 * request, then _jspDestroy. The non-static fields below therefore live as long as the instance,
 * not one request.
 */
public final class WOAdvancedSearchView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {



		// Declare status variables
		boolean InDialog = false;
		/**
		 * Grows by each message constructStatusDIV builds, with no separator, for as long as this
		 * instance lives.
		 */
		String MessageString = "";
		/**
		 * Holds the index found by getOperation_StatusIndex: 0 success, 1 error, 2 info, 3
		 * warning, or -1 when the type is unknown. The index picks entries from the three arrays
		 * below.
		 */
		int status_type = -1; // 0--> Success,1-->Error,2-->Info,3-->Warning
		/**
		 * Gets one status type appended on each constructStatusDIV call and is never cleared here.
		 */
		List operationTypes = new ArrayList();
		/**
		 * These four status types are matched against StatusMessageForm.getStatusType(), and
		 * _jspService also uses them as request attribute names. Position i here lines up with
		 * position i in status_class and status_msgbox_Type.
		 */
		String[] operation_status = new String[] {"operation_success", "operation_failed", "operation_info", "operation_warning"};
		/**
		 * CSS class of the status icon image, indexed by status_type.
		 */
		String[] status_class = new String[] {"alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon"};
		/**
		 * CSS class of the outer status table, indexed by status_type.
		 */
		String[] status_msgbox_Type = new String[] {"successbox", "failurebox","infobox","warnbox"};
//This method is used to construct status DIV for various operation of module.
		private String constructStatusDIV(com.calvodex.servicedesk.framework.form.StatusMessageForm statusForm, com.adventnet.servicedesk.utils.SDResourceBundle oper_bnd) throws Exception
		{
			// Example: a form whose status type is "operation_info" gives index 2, so the box gets
			// class "infobox" and the icon gets "alert-green-icon".
			status_type = getOperation_StatusIndex(((com.calvodex.servicedesk.framework.form.StatusMessageForm)statusForm).getStatusType());
			// Records the status type of each box built.
			operationTypes.add(((com.calvodex.servicedesk.framework.form.StatusMessageForm)statusForm).getStatusType());
			// Builds the HTML by plain string concatenation: one table row holding an icon cell, a
			// message cell and a close-button cell.
			String message =  "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
			message+="<tr>";
			message+="<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
			// The message text comes from the form, resolved against the supplied resource bundle,
			// and goes into the cell with id operation_status_message.
			message+="<td class='infobxmsg' id='operation_status_message'>"+((com.calvodex.servicedesk.framework.form.StatusMessageForm)statusForm).getMSGi8nValue(oper_bnd)+"</td>";
			// The close link calls the client-side function ShowHide with the id
			// "operation_status".
			message+="<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
			// Appends the same resolved message to the instance-wide MessageString; the empty
			// strings around it add nothing.
			MessageString += "" + ((com.calvodex.servicedesk.framework.form.StatusMessageForm)statusForm).getMSGi8nValue(oper_bnd)+"";
			message+="</tr>";
			message+="</table>";
			return message;
		}
		/**
		 * Linear search of operation_status; returns the position of the first equal entry.
		 */
		private int getOperation_StatusIndex(String statusType)
		{
			// A null type is reported as -1 without entering the loop.
			if (statusType==null)
			{
				return -1;
			}
			// Example: "operation_failed" matches at i = 1 and returns 1. Comparison is exact, so
			// "Operation_Failed" finds nothing.
			for(int i=0;i<operation_status.length;i++){
				if(operation_status[i].equals(statusType))
					return i;
			}
			// Any type not among the four entries also gives -1.
			return -1;
		}


  /**
   * A single factory shared by every instance. It supplies page contexts and the application
   * context used to get the expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification time in milliseconds. The container
   * compares these through getDependants to decide whether the page needs rebuilding.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * One pool for each tag and attribute-set combination; the name spells out the tag and its
   * attributes. Each pool is created in _jspInit and released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fscope_005fname;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005faction;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005fvalue_005ftitle_005fstyleId_005fstyleClass_005fproperty_005fdisabled_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005fvalue_005ftitle_005fstyleId_005fstyleClass_005fproperty_005fonclick_005fdisabled_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleId_005fonsubmit_005fmethod_005faction;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fproperty;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005fmethod_005faction;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005fvalue_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  /**
   * Expression-language factory of this web application, fetched once in _jspInit.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager used by the container to create and inject tag handler objects. It is set in
   * _jspInit.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    // Filled once when the class loads with twenty fragment paths; the map is then only read.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(20);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/CMDBLeftNav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/workorder/WOHelpCard.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/workorder/MessageList.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Leftnav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/MickeyListViewExportDialog.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/workorder/WOAdvancedFilter.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/kbase/TopicsTreeView.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/WSActionsInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/workorder/WOAdvancedSearchListView.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/workorder/technicianTimer.html", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the shared static map itself, not a copy.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before any _jspx_meth_* helper borrows a handler, since the pools start out null.
   * Each pool is built from this servlet's configuration.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fscope_005fname = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005fvalue_005ftitle_005fstyleId_005fstyleClass_005fproperty_005fdisabled_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005fvalue_005ftitle_005fstyleId_005fstyleClass_005fproperty_005fonclick_005fdisabled_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleId_005fonsubmit_005fmethod_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fproperty = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005fmethod_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005fvalue_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Gets the expression factory from the JSP application context of this servlet's
    // ServletContext.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pool that _jspInit created, in the same order. No helper may borrow from a pool
   * after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fscope_005fname.release();
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005faction.release();
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005fvalue_005ftitle_005fstyleId_005fstyleClass_005fproperty_005fdisabled_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005fvalue_005ftitle_005fstyleId_005fstyleClass_005fproperty_005fonclick_005fdisabled_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleId_005fonsubmit_005fmethod_005faction.release();
    _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fproperty.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005fmethod_005faction.release();
    _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005fvalue_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

    /**
     * Writes the "key" property of the page-scope-visible bean named "obj" through a pooled
     * bean:write handler nested in the given logic:notEqual tag. Returns true only when the tag
     * asks to skip the rest of the page, so a caller can stop rendering.
     */
    private boolean _jspx_meth_bean_005fwrite_005f0(JspTag notEqualTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        // The writer is fetched but not kept; the handler writes through the page context it is
        // given.
        _jspx_page_context.getOut();
        // bean:write
        WriteTag _jspx_th_bean_write_70 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(WriteTag.class);
        _jspx_th_bean_write_70.setPageContext(_jspx_page_context);
        // Nesting is recorded by casting the enclosing JspTag to Tag, so the parent must be a
        // classic Tag.
        _jspx_th_bean_write_70.setParent((Tag) notEqualTag);
        _jspx_th_bean_write_70.setName("obj");
        _jspx_th_bean_write_70.setProperty("key");
        _jspx_th_bean_write_70.doStartTag();
        // doEndTag decides the result. SKIP_PAGE means stop, and any other value lets the caller
        // go on.
        if (_jspx_th_bean_write_70.doEndTag() == Tag.SKIP_PAGE) {
            // The handler goes back to its pool on both paths, so a skip does not leak a pooled
            // object.
            _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_70);
            return true;
        }
        _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_70);
        return false;
    }

    /**
     * Emits a Struts hidden field matchTypeID1 inside the given form tag, fixed to "and". Returns
     * true if the tag ends with SKIP_PAGE.
     */
    private boolean _jspx_meth_html_005fhidden_005f0(JspTag formTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // html:hidden
        HiddenTag _jspx_th_html_hidden_9 = (HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(HiddenTag.class);
        _jspx_th_html_hidden_9.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_9.setParent((Tag) formTag);
        _jspx_th_html_hidden_9.setProperty("matchTypeID1");
        _jspx_th_html_hidden_9.setValue("and");
        _jspx_th_html_hidden_9.doStartTag();
        if (_jspx_th_html_hidden_9.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_9);
            return true;
        }
        _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_9);
        return false;
    }

    /**
     * Same as _jspx_meth_bean_005fwrite_005f0 but nested in an iterate tag. It writes obj.key, as
     * in an option value inside a loop.
     */
    private boolean _jspx_meth_bean_005fwrite_005f1(JspTag iterateTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // bean:write
        WriteTag _jspx_th_bean_write_71 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(WriteTag.class);
        _jspx_th_bean_write_71.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_71.setParent((Tag) iterateTag);
        _jspx_th_bean_write_71.setName("obj");
        _jspx_th_bean_write_71.setProperty("key");
        _jspx_th_bean_write_71.doStartTag();
        if (_jspx_th_bean_write_71.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_71);
            return true;
        }
        _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_71);
        return false;
    }

    /**
     * Writes the "value" property of "obj" inside the given iterate tag. Returns true on SKIP_PAGE
     * after giving the handler back to its pool.
     */
    private boolean _jspx_meth_bean_005fwrite_005f2(JspTag iterateTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // bean:write
        WriteTag _jspx_th_bean_write_72 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(WriteTag.class);
        _jspx_th_bean_write_72.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_72.setParent((Tag) iterateTag);
        _jspx_th_bean_write_72.setName("obj");
        _jspx_th_bean_write_72.setProperty("value");
        _jspx_th_bean_write_72.doStartTag();
        if (_jspx_th_bean_write_72.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_72);
            return true;
        }
        _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_72);
        return false;
    }

    /**
     * Same output as _jspx_meth_bean_005fwrite_005f2 (obj.value) from a separate call site. It
     * draws from the same pool.
     */
    private boolean _jspx_meth_bean_005fwrite_005f3(JspTag iterateTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // bean:write
        WriteTag _jspx_th_bean_write_73 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(WriteTag.class);
        _jspx_th_bean_write_73.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_73.setParent((Tag) iterateTag);
        _jspx_th_bean_write_73.setName("obj");
        _jspx_th_bean_write_73.setProperty("value");
        _jspx_th_bean_write_73.doStartTag();
        if (_jspx_th_bean_write_73.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_73);
            return true;
        }
        _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_73);
        return false;
    }

    /**
     * A third copy of the obj.value writer for another place in an iterate loop.
     */
    private boolean _jspx_meth_bean_005fwrite_005f4(JspTag iterateTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // bean:write
        WriteTag _jspx_th_bean_write_74 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(WriteTag.class);
        _jspx_th_bean_write_74.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_74.setParent((Tag) iterateTag);
        _jspx_th_bean_write_74.setName("obj");
        _jspx_th_bean_write_74.setProperty("value");
        _jspx_th_bean_write_74.doStartTag();
        if (_jspx_th_bean_write_74.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_74);
            return true;
        }
        _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_74);
        return false;
    }

    /**
     * Hidden field columnID1 with no value set, so the Struts tag takes its value from the form
     * bean's columnID1 property.
     */
    private boolean _jspx_meth_html_005fhidden_005f1(JspTag formTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // html:hidden
        HiddenTag _jspx_th_html_hidden_10 = (HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.get(HiddenTag.class);
        _jspx_th_html_hidden_10.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_10.setParent((Tag) formTag);
        _jspx_th_html_hidden_10.setProperty("columnID1");
        _jspx_th_html_hidden_10.doStartTag();
        if (_jspx_th_html_hidden_10.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_10);
            return true;
        }
        _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_10);
        return false;
    }

    /**
     * Hidden field criteriaID1, likewise filled from the form bean's property because no value is
     * given.
     */
    private boolean _jspx_meth_html_005fhidden_005f2(JspTag formTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // html:hidden
        HiddenTag _jspx_th_html_hidden_11 = (HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.get(HiddenTag.class);
        _jspx_th_html_hidden_11.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_11.setParent((Tag) formTag);
        _jspx_th_html_hidden_11.setProperty("criteriaID1");
        _jspx_th_html_hidden_11.doStartTag();
        if (_jspx_th_html_hidden_11.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_11);
            return true;
        }
        _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_11);
        return false;
    }

    /**
     * Hidden field values1 in the given form tag. An explicit value is set, so the bean property
     * is not consulted.
     */
    private boolean _jspx_meth_html_005fhidden_005f3(JspTag formTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // html:hidden
        HiddenTag _jspx_th_html_hidden_12 = (HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(HiddenTag.class);
        _jspx_th_html_hidden_12.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_12.setParent((Tag) formTag);
        _jspx_th_html_hidden_12.setProperty("values1");
        _jspx_th_html_hidden_12.setValue("");
        _jspx_th_html_hidden_12.doStartTag();
        if (_jspx_th_html_hidden_12.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_12);
            return true;
        }
        _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_12);
        return false;
    }

    /**
     * Writes the "name" property of the bean "technicianList" inside an iterate tag. This is the
     * only helper here that reads a bean other than "obj".
     */
    private boolean _jspx_meth_bean_005fwrite_005f5(JspTag iterateTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // bean:write
        WriteTag _jspx_th_bean_write_75 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(WriteTag.class);
        _jspx_th_bean_write_75.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_75.setParent((Tag) iterateTag);
        _jspx_th_bean_write_75.setName("technicianList");
        _jspx_th_bean_write_75.setProperty("name");
        _jspx_th_bean_write_75.doStartTag();
        if (_jspx_th_bean_write_75.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_75);
            return true;
        }
        _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_75);
        return false;
    }

  /**
   * The advanced search of requests (WOAdvancedSearch.do): the criteria rows posted to the action
   * (a column of filter_columns, a condition of filter_criterias, the values and, from the second
   * row on, and/or), and the requests found (searchResult: id, title, requester, status,
   * technician, created time), each opening the request.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // These start as null so the catch and finally blocks can tell how far setup got before a
    // failure.
    PageContext pageContext = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      // Set before the page context is made so the writer it wraps encodes output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, session access enabled, an 8192-character buffer and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      // Kept apart from out so the catch block clears the writer the page started with.
      _jspx_out = out;

      // Localised labels below are looked up in this per-request bundle by key.
      SDResourceBundle bnd = new SDResourceBundle(request);
      XSSEncoder xssEncoder = XSSEncoder.getInstance();
      // The form bean supplies the current values of both criteria rows. Its getters are called
      // before any check, so the action has to have set this attribute.
      CustomFilterForm form = (CustomFilterForm) request.getAttribute("CustomFilterForm");
      // Maps used to fill the selects: the key becomes the option value and the value becomes the
      // visible label.
      Map columns = (Map) request.getAttribute("filter_columns");
      Map criterias = (Map) request.getAttribute("filter_criterias");

      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n<title>");
      // The same bundle key serves as both the window title and the page heading.
      out.print(bnd.getString("sdp.requests.advsearch.title"));
      out.write("</title>\n</head>\n<body>\n<h1>");
      out.print(bnd.getString("sdp.requests.advsearch.title"));
      out.write("</h1>\n");
      // Checks each of the four status types as a request attribute and prints any that are set.
      // Example: an attribute "operation_failed" holding a message yields a paragraph with id
      // "operation_failed"; absent ones print nothing.
      for (int i = 0; i < operation_status.length; i++) {
        Object message = request.getAttribute(operation_status[i]);
        if (message != null) {
          out.write("<p id=\"");
          out.print(operation_status[i]);
          out.write("\">");
          out.print(message);
          out.write("</p>\n");
        }
      }
      // Posts back to the same search action, with field names that end in the row number.
      out.write("<form name=\"CustomFilterForm\" method=\"post\" action=\"/WOAdvancedSearch.do\">\n<table id=\"criteria\">\n");
      // Each row holds column id, condition id, entered values and match type. The first row has
      // no match type because it has no row before it to join with.
      String[][] rows = { { form.getColumnID1(), form.getCriteriaID1(), form.getValues1(), null },
          { form.getColumnID2(), form.getCriteriaID2(), form.getValues2(), form.getMatchType2() } };
      for (int i = 0; i < rows.length; i++) {
        // Field names are 1-based. Example: i = 1 produces matchType2, columnID2, criteriaID2 and
        // values2.
        int n = i + 1;
        out.write("<tr><td>");
        // Only rows after the first get the and/or select; the first row's cell stays empty.
        if (i > 0) {
          out.write("<select name=\"matchType" + n + "\">");
          String[] matchTypes = { "and", "or" };
          for (int j = 0; j < matchTypes.length; j++) {
            // Marks the option equal to the row's saved match type. When that is null neither is
            // marked, so the browser shows the first option, "and".
            out.write("<option value=\"" + matchTypes[j] + "\"" + (matchTypes[j].equals(rows[i][3]) ? " selected" : "") + ">");
            // Label keys are built from the match type, giving sdp.requests.advsearch.and and
            // sdp.requests.advsearch.or.
            out.print(bnd.getString("sdp.requests.advsearch." + matchTypes[j]));
            out.write("</option>");
          }
          out.write("</select>");
        }
        // A leading blank option lets a row have no column chosen, and it is what shows when no
        // key matches the saved value.
        out.write("</td>\n<td><select name=\"columnID" + n + "\"><option value=\"\"></option>");
        // Options appear in the map's own iteration order, which the map implementation decides.
        for (Iterator it = columns.entrySet().iterator(); it.hasNext();) {
          Map.Entry column = (Map.Entry) it.next();
          // Keys are turned into strings before both encoding and comparison. Example: an Integer
          // key 5 becomes "5" and is selected when getColumnID1() returns "5".
          out.write("<option value=\"" + xssEncoder.encodeHTMLAttribute(String.valueOf(column.getKey())) + "\""
              + (String.valueOf(column.getKey()).equals(rows[i][0]) ? " selected" : "") + ">");
          out.print(xssEncoder.encodeHTML(String.valueOf(column.getValue())));
          out.write("</option>");
        }
        // Unlike the column select, this one has no blank option, so when nothing matches the
        // browser shows the first condition.
        out.write("</select></td>\n<td><select name=\"criteriaID" + n + "\">");
        for (Iterator it = criterias.entrySet().iterator(); it.hasNext();) {
          Map.Entry criteria = (Map.Entry) it.next();
          // A condition option is selected when its string key equals the row's saved criteria id.
          out.write("<option value=\"" + xssEncoder.encodeHTMLAttribute(String.valueOf(criteria.getKey())) + "\""
              + (String.valueOf(criteria.getKey()).equals(rows[i][1]) ? " selected" : "") + ">");
          out.print(xssEncoder.encodeHTML(String.valueOf(criteria.getValue())));
          out.write("</option>");
        }
        out.write("</select></td>\n<td><input type=\"text\" name=\"values" + n + "\" value=\"");
        // A null value prints as an empty field; anything else is attribute-encoded, so quotes
        // cannot end the value attribute.
        out.print(rows[i][2] == null ? "" : xssEncoder.encodeHTMLAttribute(rows[i][2]));
        out.write("\"></td></tr>\n");
      }
      out.write("</table>\n<p><input type=\"submit\" name=\"searchFilter\" value=\"");
      // The submit button is named searchFilter, and its label comes from the bundle.
      out.print(bnd.getString("sdp.requester.search.find"));
      out.write("\"></p>\n</form>\n");

      // With no searchResult attribute the results section is left out entirely. This differs from
      // an empty result, which prints the no-match message.
      CVTableModel result = (CVTableModel) request.getAttribute("searchResult");
      if (result != null) {
        // Six localised headers. Table columns are read by position 0 to 5 in this order: id,
        // title, requester, status, technician, created date.
        String[] headers = { "sdp.requests.common.requestid", "sdp.requests.common.title", "sdp.requests.common.reqname", "sdp.requests.common.status",
            "sdp.requests.common.technician", "sdp.requests.common.createddate" };
        if (result.getRowCount() == 0) {
          out.write("<p id=\"noMatch\">");
          out.print(bnd.getString("sdp.home.header.search.noresults"));
          out.write("</p>\n");
        } else {
          out.write("<table id=\"searchResult\">\n<tr>");
          for (int j = 0; j < headers.length; j++) {
            out.write("<th>");
            out.print(bnd.getString(headers[j]));
            out.write("</th>");
          }
          out.write("</tr>\n");
          // The current user's id is passed to the time formatter for the created-date column.
          Long userID = ServiceDeskUtil.getInstance().getUserId();
          for (int row = 0; row < result.getRowCount(); row++) {
            out.write("<tr>");
            // Bounded by both the header count and the model's column count. A model with 4
            // columns fills only 4 cells, and one with 8 still fills 6.
            for (int j = 0; j < headers.length && j < result.getColumnCount(); j++) {
              Object value = result.getValueAt(row, j);
              out.write("<td>");
              if (j == 0) {
                // The first column becomes a link that opens the request in view mode, with the id
                // as both the query value and the link text.
                out.write("<a href=\"/WorkOrder.do?woMode=viewWO&amp;woID=" + value + "\">" + value + "</a>");
              } else if (j == headers.length - 1 && value instanceof Number) {
                // The number is passed as a Long in milliseconds with the pattern dd MMM yyyy,
                // HH:mm:ss and "-" as the last argument.
                out.print(ServiceDeskUtil.getTimeAsString(userID, Long.valueOf(((Number) value).longValue()), "dd MMM yyyy, HH:mm:ss", "-"));
              } else {
                // Null cells show "-"; other values are HTML-encoded from their toString().
                out.print(value == null ? "-" : xssEncoder.encodeHTML(value.toString()));
              }
              out.write("</td>");
            }
            out.write("</tr>\n");
          }
          out.write("</table>\n");
        }
      }
      out.write("</body>\n</html>\n");
    } catch (Throwable t) {
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Drops buffered output so the error page does not appear after half a page; a failure to
        // clear is ignored.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        // Hands the exception to the page context only if setup got far enough to create one.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including errors, so the page context goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

}
