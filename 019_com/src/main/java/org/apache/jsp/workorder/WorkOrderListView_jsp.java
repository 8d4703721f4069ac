/*
 * Renders an operation-status message box as an HTML table and sets up the page instance's
 * resources. constructStatusDIV turns a StatusMessageForm's status type into an index through
 * getOperation_StatusIndex. It then uses that one index to pick matching entries from three
 * parallel string arrays, one for the box class and one for the icon class. Each call also stores
 * the index, the type and the localized message in instance fields, so that state persists across
 * calls on the same page instance. _jspInit creates ten tag handler pools, an expression factory
 * and an instance manager, and _jspDestroy releases the same ten pools.
 */
package org.apache.jsp.workorder;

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

public final class WorkOrderListView_jsp extends HttpJspBase implements JspSourceDependent {

boolean InDialog=false;
/**
 * The localized message text from every constructStatusDIV call is appended here with no
 * separator, and nothing in this class clears it.
 */
String MessageString = "";
	/**
	 * Holds the index from the latest constructStatusDIV call, or -1 when that call's type matched
	 * none of the names in operation_status.
	 */
	int status_type = -1;
	/**
	 * Receives one status type per constructStatusDIV call, in call order, including duplicates
	 * and nulls.
	 */
	List operationTypes = new ArrayList();
	/**
	 * These three arrays are parallel: position i in each belongs to the same status, so they must
	 * keep the same length and order. For example, "operation_warning" is index 3, which gives
	 * icon class "alert-warn-icon" and box class "warnbox".
	 */
	String operation_status[] = new String[]{"operation_success","operation_failed","operation_info","operation_warning"};
	String status_class[] = new String[]{"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
	String status_msgbox_Type[] = new String[]{"successbox","failurebox","infobox","warnbox"};
/**
 * Returns a one-row table with an icon cell, a message cell and a close link. The message is read
 * from the form twice, once for the markup and once for MessageString.
 */
private String constructStatusDIV(StatusMessageForm form,SDResourceBundle bundle) throws Exception
	
{
	// A null or unrecognized type yields -1. The status_msgbox_Type lookup below then throws
	// ArrayIndexOutOfBoundsException, after status_type and operationTypes have already been
	// updated.
	int statusIndex = getOperation_StatusIndex(form.getStatusType());
	status_type = statusIndex;
	operationTypes.add(form.getStatusType());
	// Trace for "operation_failed": index 1 selects box class "failurebox" here and icon class
	// "alert-redicon-no" in the next cell.
	String message='<'+"table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[statusIndex]+"'>";
		message+="<tr>";
		message+="<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[statusIndex]+"'></td>";

		// The form resolves its message text through the given bundle, and the id gives this cell
		// a fixed name in the page.
		message+="<td class='infobxmsg' id='operation_status_message'>"+form.getMSGi8nValue(bundle)+'<'+"/td>";
	
	// The close link passes the id operation_status to the ShowHide script function.
	message+="<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'><"+"/a><"+"/td>";
	// This is the same text placed in the message cell above, kept for later use by the page
	// instance.
	MessageString+=form.getMSGi8nValue(bundle)+"";
	message+="<"+"/tr>";
		message+="<"+"/table>";
		return message;

}
/**
 * Searches operation_status in order using equals, so matching is exact and case-sensitive, and
 * the first matching position is returned.
 */
private int getOperation_StatusIndex(String type)
{
	// The null check prevents a null type from reaching equals, so null falls through to -1.
	if(type != null){
		for(int i=0;i<operation_status.length;i++){
			if(operation_status[i].equals(type))
			{
				return i;
			}
		}
	}

	// Reached for null or for any string that is not one of the four names.
	return -1;
}

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified value. getDependants hands this map to the
   * container so it can tell when an include has changed.
   */
  private static Map<java.lang.String,java.lang.Long> _jspx_dependants;
  static {
      // The initial capacity of 15 matches the fifteen entries added below.
      _jspx_dependants = new HashMap<java.lang.String,java.lang.Long>(15);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/workorder/WOHelpCard.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/MickeyListViewExportDialog.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/workorder/technicianTimer.html", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/combined-view.jsp", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/navigation-component.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/FilterFavoriteList-component.jspf", Long.valueOf(1554989159000L));
  }

  public Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }


  /**
   * Each pool reuses tag handler instances for one tag and one set of attributes. All ten pools
   * are created in _jspInit and released in _jspDestroy, so adding or removing a pool means
   * changing both methods.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleId_005fonsubmit_005fmethod_005faction;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fstyleId_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Runs once for the page instance before it serves requests, and every pool is bound to this
   * servlet's configuration.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleId_005fonsubmit_005fmethod_005faction = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fstyleId_005fproperty_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory is taken from the JSP application context of this servlet's
    // ServletContext.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // The instance manager is obtained from the same servlet configuration as the pools.
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pool created in _jspInit in the same order. The expression factory and instance
   * manager are not touched here.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fscope_005fname.release();
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleId_005fonsubmit_005fmethod_005faction.release();
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fstyleId_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid.release();
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

}
