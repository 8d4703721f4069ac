/*
 * Holds the servlet class behind the contract-view page: it builds the HTML status box shown after
 * an operation, and it manages the tag-handler pools and container helpers that the page body
 * uses. constructStatusDIV maps a status type to an index through getOperation_StatusIndex and
 * picks matching CSS classes from three parallel arrays. It also records the type and message in
 * instance fields that persist across calls. _jspInit creates one pool per tag form plus the
 * expression factory and instance manager, and _jspDestroy releases the pools, so init must run
 * before any pool is used.
 */
package org.apache.jsp.contract;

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

public final class ViewContract_jsp extends HttpJspBase
    implements JspSourceDependent {


boolean InDialog=false;
/**
 * Grows with each status box built, because constructStatusDIV appends the localized message with
 * no separator; two calls leave both messages run together.
 */
String MessageString = "";
/**
 * Index of the last status box built, or -1 until one is built or when the last type given matched
 * no known name.
 */
int status_type =-1;
/**
 * Collects every status type passed to constructStatusDIV, in call order and with duplicates kept.
 */
List operationTypes =new ArrayList();
    
	/**
	 * The three arrays are parallel: one index picks the status name, the icon class and the box
	 * class, so entries must stay in the same order and count. For example, operation_failed is
	 * index 1, giving alert-redicon-no and failurebox.
	 */
	String operation_status[] = {"operation_success","operation_failed","operation_info","operation_warning"};
	String status_class[] = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
	String status_msgbox_Type[] = {"successbox","failurebox","infobox","warnbox"};
	
	
/**
 * Returns a one-row HTML table with an icon, the localized message and a close link. The form's
 * status type must be one of the four names in operation_status, since the index is used directly
 * in both class arrays.
 */
private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception 
	{
		int statusIndex = getOperation_StatusIndex(statusForm.getStatusType());
		// The shared fields are updated before any HTML is built, so these updates persist even if
		// a later step throws.
		status_type = statusIndex;
		operationTypes.add(statusForm.getStatusType());
			String message ="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[statusIndex]+"'>";
			message+="<tr>";
		
			message+="<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[statusIndex]+"'></td>";
			
			// getMSGi8nValue runs here and again below for MessageString, so the bundle lookup
			// happens twice per box.
			message+="<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
			{
				// The close link passes the id operation_status to the client-side ShowHide
				// function.
				message+="<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
				
			}
			MessageString = MessageString+statusForm.getMSGi8nValue(oper_bnd)+""; 
			message+="</tr>";
			message+="</table>";		
		return message;	
	}
	
	
	/**
	 * Does a linear search with exact, case-sensitive equals; null or an unknown name yields -1,
	 * and operation_info yields 2. The parameter shadows the field of the same name, so this
	 * method leaves that field untouched.
	 */
	private int getOperation_StatusIndex(String status_type)
	{
		if(status_type == null)
			return -1;
		for(int i=0;i<operation_status.length;i++)
			if(operation_status[i].equals(status_type))
				return i;
		
		return -1;
	}

  /**
   * Shared by all instances; _jspInit uses it to reach the application context's expression
   * factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Filled once at class load and returned as the same map by getDependants, not a copy.
   */
  private static Map<String,Long> _jspx_dependants;

  static {
    // Holds fourteen include paths, each paired with a long stamp; paths such as
    // /contract/../admin/OperationStatus.jspf are stored as written, without normalizing.
    _jspx_dependants = new HashMap<String,Long>(14);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/CMDBLeftNav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/contract/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/contract/../jsp/Leftnav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/contract/./ViewContractInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/kbase/TopicsTreeView.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/WSActionsInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/contract/../jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", Long.valueOf(1554989159000L));
  }

  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool reuses handlers for one tag with one exact attribute set, and the field name spells
   * out that tag and its attributes.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005faction;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Must run before the page body, since every pool and helper field is null until set here; all
   * pools come from the same servlet config.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005faction = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory comes from the JSP application context of this servlet's context, so
    // it is shared with other pages in the same application.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases each of the nine pools created in _jspInit; the expression factory and instance
   * manager fields are left as they are.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005faction.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

}
