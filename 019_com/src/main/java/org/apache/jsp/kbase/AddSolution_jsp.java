/*
 * Backs the add-solution page. It holds the servlet's lifecycle resources and a helper that
 * renders an operation status message as HTML. constructStatusDIV finds the status type's position
 * through getOperation_StatusIndex, then uses that index to pick CSS classes from three parallel
 * arrays. Along the way it records the type, the index and the message text in instance fields. A
 * static block fills a map of included fragments, which getDependants returns. _jspInit must run
 * before any tag pool, the expression factory or the instance manager is used, and _jspDestroy
 * releases the nine pools it created.
 */
package org.apache.jsp.kbase;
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
 * Fields declared without static belong to the page object rather than to one request, so values
 * written by constructStatusDIV remain after each call.
 */
public final class AddSolution_jsp extends HttpJspBase implements JspSourceDependent {

  boolean InDialog=false;
  /**
   * Holds every message text passed through constructStatusDIV, joined with no separator; it
   * starts empty and is only ever appended to.
   */
  String MessageString="";
  /**
   * Index of the most recently handled status type; it is -1 before any call and after a null or
   * unrecognised type.
   */
  int status_type=-1;
  /**
   * Every status type given to constructStatusDIV, in call order, including null or unrecognised
   * ones.
   */
  List operationTypes=new ArrayList();
  /**
   * Recognised status types. A type's position here is also its index into status_class and
   * status_msgbox_Type, so the three arrays must keep the same length and order.
   */
  String operation_status[] = { "operation_success", "operation_failed", "operation_info","operation_warning" };
  /**
   * Icon class for the spacer image, picked by the shared index; for example, index 1
   * (operation_failed) gives alert-redicon-no.
   */
  String status_class[] = { "alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon" };
  /**
   * Class for the outer table, picked by the shared index; for example, index 0
   * (operation_success) gives successbox.
   */
  String status_msgbox_Type[] =	{ "successbox", "failurebox", "infobox","warnbox" };
  /**
   * Returns a one-row table holding a status icon, the message localised through oper_bnd, and a
   * close link that calls the page's ShowHide script on operation_status. A null statusForm throws
   * NullPointerException, and any exception from getMSGi8nValue propagates.
   */
  private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception{
         int statusIdx=getOperation_StatusIndex(statusForm.getStatusType());
         status_type=statusIdx;
  		 operationTypes.add(statusForm.getStatusType());
         // An index below zero leaves the class attribute empty instead of indexing the arrays, so
         // an unknown type renders an unstyled box rather than throwing.
         String message="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+(statusIdx<0?"":status_msgbox_Type[statusIdx])+"'>";
    		message+="<tr>";
    		message+="<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+(statusIdx<0?"":status_class[statusIdx])+"'></td>";
    		message+="<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
    		message+="<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
    		// The localised message is fetched a second time here and appended to MessageString,
    		// separately from the markup being built.
    		MessageString+=statusForm.getMSGi8nValue(oper_bnd)+"";
    		message+="</tr>";
    		message+="</table>";
         return message;
  }

  /**
   * Linear search that returns the position of statusType in operation_status, or -1 when it is
   * null or not listed. Matching is exact and case-sensitive, so "Operation_Success" yields -1.
   */
  private int getOperation_StatusIndex(String statusType)
  {
  	// Null can never equal a listed type, so it returns -1 without scanning.
  	if(statusType==null)
  	{
  		return -1;
  	}

  	// For "operation_warning", the loop fails at i=0, 1 and 2 and returns 3.
  	for(int i=0; i < operation_status.length ; i++)
  	{
  		if(operation_status[i].equals(statusType))
  		{
  			return i;
  		}
  	}
  	return -1;
  }
  /**
   * Shared factory that _jspInit uses to reach the application's JSP context and its expression
   * factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * The initial capacity of 24 matches the 24 entries put in by the static block below.
   */
  private static Map<String,Long> _jspx_dependants = new HashMap<>(24);

  /**
   * Each of these pool fields stays null until _jspInit assigns it, so none may be used earlier.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fAccUserGroupBox_0026_005fstyleClass_005fstyle_005fsize_005fshowGlobalCheckbox_005fselectedProperty_005frightValues_005frightTitle_005frightName_005frightMultiple_005frightDisplayTexts_005fpreMoveRightFunction_005fpreMoveLeftFunction_005fleftValues_005fleftTitle_005fleftName_005fleftMultiple_005fleftDisplayTexts_005fglobalCheckboxValue_005fglobalCheckboxText_005fglobalCheckboxOnClick_005fglobalCheckboxName_005fglobalCheckboxId_005fglobalCheckboxChecked_005fbuttonStyleClass_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  /**
   * Both are assigned in _jspInit from this servlet's config and are null before that.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  static {
    // Each included fragment path maps to a fixed long value; the map is only read through
    // getDependants.
    _jspx_dependants.put("/kbase/AddSolutionFormMandatoryFields.jspf", 1554989159000L);
    _jspx_dependants.put("/kbase/AddSolutionRightSection.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/kbase/AddSolutionSolForm.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/CMDBLeftNav.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/Leftnav.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/IncludeAccountMultiBox.jspf", 1554989304000L);
    _jspx_dependants.put("/kbase/AddSolutionScript.jspf", 1554989159000L);
    _jspx_dependants.put("/kbase/AddSolutionFormFields.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", 1554989304000L);
    _jspx_dependants.put("/kbase/AddSolutionForm.jspf", 1554989159000L);
    _jspx_dependants.put("/kbase/TopicsTreeView.jspf", 1554989159000L);
    _jspx_dependants.put("/admin/OperationStatus.jspf", 1554989159000L);
    _jspx_dependants.put("/asset/WSActionsInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/kbase/SolutionsPermissionCheck.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/Header.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
    _jspx_dependants.put("/kbase/AddSolutionFormAttachments.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/Footer.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/kbase/AddSolutionFormButtons.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", 1554989159000L);
  }

  /**
   * Returns the static map itself rather than a copy, so every caller sees the same shared
   * entries.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool is built from this servlet's config; the expression factory and instance manager
   * come from the same config and its servlet context.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fAccUserGroupBox_0026_005fstyleClass_005fstyle_005fsize_005fshowGlobalCheckbox_005fselectedProperty_005frightValues_005frightTitle_005frightName_005frightMultiple_005frightDisplayTexts_005fpreMoveRightFunction_005fpreMoveLeftFunction_005fleftValues_005fleftTitle_005fleftName_005fleftMultiple_005fleftDisplayTexts_005fglobalCheckboxValue_005fglobalCheckboxText_005fglobalCheckboxOnClick_005fglobalCheckboxName_005fglobalCheckboxId_005fglobalCheckboxChecked_005fbuttonStyleClass_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory is looked up through the application context for this servlet
    // context, so all pages in the application share it.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases each of the nine pools created in _jspInit. Calling it before _jspInit throws
   * NullPointerException, because the fields are still null then.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fAccUserGroupBox_0026_005fstyleClass_005fstyle_005fsize_005fshowGlobalCheckbox_005fselectedProperty_005frightValues_005frightTitle_005frightName_005frightMultiple_005frightDisplayTexts_005fpreMoveRightFunction_005fpreMoveLeftFunction_005fleftValues_005fleftTitle_005fleftName_005fleftMultiple_005fleftDisplayTexts_005fglobalCheckboxValue_005fglobalCheckboxText_005fglobalCheckboxOnClick_005fglobalCheckboxName_005fglobalCheckboxId_005fglobalCheckboxChecked_005fbuttonStyleClass_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

}
