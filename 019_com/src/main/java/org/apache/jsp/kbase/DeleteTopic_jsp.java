/*
 * Builds an HTML banner that reports the status of an operation, inside a JSP page class, and
 * connects that page to the JSP runtime. getOperation_StatusIndex turns a status type string into
 * a position in three parallel arrays. constructStatusDIV uses that position to choose the box and
 * icon CSS classes, and it records the latest type and message in instance fields. These fields
 * belong to the page instance, so every request it handles writes to the same status_type,
 * MessageString and operationTypes. A static map lists each included fragment with its
 * modification timestamp. _jspInit obtains the tag handler pools, the expression factory and the
 * instance manager, and _jspDestroy releases each pool.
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
 * HttpJspBase provides the servlet lifecycle that runs _jspInit at initialization and _jspDestroy
 * at unload, and JspSourceDependent requires getDependants.
 */
public final class DeleteTopic_jsp extends HttpJspBase  implements JspSourceDependent 
{
	
	//for dialog message display
	boolean InDialog = false;
	
	/**
	 * Every constructStatusDIV call overwrites this with the localized message text, and it stays
	 * empty until the first call.
	 */
	String MessageString = "";
	
	/**
	 * Holds the index found for the last status type rendered, so it is 0 to 3 after a successful
	 * call and -1 until then.
	 */
	int status_type = -1;
	
	/**
	 * Shared raw list, locked on itself inside constructStatusDIV, and after each call it holds
	 * exactly one element.
	 */
	List operationTypes = new ArrayList();
	
	/** Operation Status Type */
	String operation_status[] = {
				"operation_success",
				"operation_failed",
				"operation_info",
				"operation_warning"
				};
	/**
	 * Runs parallel to operation_status, so entry i is the icon class for status i, and both
	 * arrays must keep the same order and length.
	 */
	String status_class[] = {
		"alert-greenicon-yes",
		"alert-redicon-no",
		"alert-green-icon",
		"alert-warn-icon"
	};	
	
	/**
	 * Third parallel array, giving the table's box class, so for example operation_info at index 2
	 * selects infobox.
	 */
	String status_msgbox_Type[] = new String[]{"successbox","failurebox","infobox","warnbox"};
	
/**
*	The function to construct the string for displaying the Operation status
*	messages with proper styles
*/
private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception
{
	// Callers must pass one of the four operation_status strings, because the index is used
	// without a check to read status_msgbox_Type and status_class below.
	int statusIndex = getOperation_StatusIndex(statusForm.getStatusType());
	status_type = statusIndex;
	// Only the most recent status type passed in is kept.
	synchronized (operationTypes)
	{
		operationTypes.clear();
		operationTypes.add(statusForm.getStatusType());
	}
	// Example: operation_failed gives index 1, so the table gets class failurebox and the icon
	// cell below gets alert-redicon-no.
	String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[statusIndex]+"'>"; //No I18N
	
	message += "<tr>"; //No I18N
	message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[statusIndex]+"'></td>"; //No I18N
	// The bundle resolves the message, the text is inserted into the cell as it is, and the same
	// call is made again further down to fill MessageString.
	message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>"; //No I18N
	
	// The close link calls the script function ShowHide with the literal id operation_status, so
	// it relies on the page defining that function.
	message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>"; //No I18N
			
	// The message text replaces the previous one, so MessageString holds only the latest text.
	MessageString = statusForm.getMSGi8nValue(oper_bnd) + "";
	message += "</tr>"; //No I18N
	message += "</table>"; //No I18N
	
	// The result is a one-row table with three cells: icon, message and close button.
	return message;
}
	
/**
*	This function gets the position index of given status type. 
*/
private int getOperation_StatusIndex(String statusType){
	// Null gives -1, the same result as a type that matches no entry.
	if (statusType == null)
	{
		return -1;
	}
	// Linear search over the four entries, with exact and case-sensitive matching, so
	// Operation_Success returns -1.
	for (int i = 0; i < operation_status.length; i++)
	{
		if (operation_status[i].equals(statusType))
		{
			return i;
		}
	}
	return -1;
}

  /**
   * Shared factory used in _jspInit to reach the application's expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each fragment path to a last-modified time in milliseconds, and the initial capacity of
   * 17 holds the seventeen entries put below without a resize.
   */
  private static Map<String,Long> _jspx_dependants = new HashMap<String,Long>(17);

  /**
   * Each pool is created in _jspInit from the servlet config and released in _jspDestroy, so
   * adding a pool field needs a matching line in both methods.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg1_005farg0_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/CMDBLeftNav.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/kbase/DeleteTopicFormOperations.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/Leftnav.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", 1554989304000L);
    _jspx_dependants.put("/kbase/TopicsTreeView.jspf", 1554989159000L);
    _jspx_dependants.put("/admin/OperationStatus.jspf", 1554989159000L);
    _jspx_dependants.put("/asset/WSActionsInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/kbase/SolutionsPermissionCheck.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/Header.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/Footer.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", 1554989159000L);
    _jspx_dependants.put("/kbase/DeleteTopicForm.jspf", 1554989159000L);
  }

  /**
   * Returns the static map itself rather than a copy, so every caller shares the same seventeen
   * entries.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * HttpJspBase calls this during servlet initialization, so getServletConfig is already available
   * for every pool lookup below.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg1_005farg0_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory comes from the JSP application context bound to this servlet context,
    // so all pages of the same application share it.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases all ten pools created in _jspInit, one call each, and leaves the expression factory
   * and instance manager untouched.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.release();
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg1_005farg0_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

}
