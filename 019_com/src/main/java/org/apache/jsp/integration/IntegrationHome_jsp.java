package org.apache.jsp.integration;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspFactory;

public final class IntegrationHome_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	boolean InDialog = false;
	
	String MessageString = "";
	int status_type = -1;
	List operationTypes = new ArrayList();
	
		/**
		 * The three arrays are parallel. A status type's position in operation_status picks the
		 * CSS class and box type at the same position in the other two arrays, so entries must be
		 * added, removed or reordered in all three together.
		 */
		String[] operation_status = { "operation_success" ,"operation_failed","operation_info","operation_warning"	};
		String[] status_class = { "alert-greenicon-yes" , "alert-redicon-no" , "alert-green-icon" , "alert-warn-icon"	};
		String[] status_msgbox_Type = { "successbox" ,"failurebox","infobox","warnbox"	};
		
	/**
	 * Builds one status table for statusForm, styled from the parallel arrays, with a close link
	 * at the right. It also adds the status type to operationTypes and appends the localized
	 * message to MessageString, so both fields grow with every call on this page instance.
	 */
	private String constructStatusDIV(StatusMessageForm statusForm , SDResourceBundle oper_bnd ) throws Exception{
		{		
			status_type = getOperation_StatusIndex(statusForm.getStatusType());
			operationTypes.add(statusForm.getStatusType());			
			String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";			
			message += "<tr>" ;
			message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
			message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
			message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
				
			MessageString = MessageString + statusForm.getMSGi8nValue(oper_bnd) +  "";
			message += "</tr>";
			message += "</table>";
			
			return message;
		}
	}
	
	/**
	 * Returns the position of statusType in operation_status, or -1 for null or any value not
	 * listed. Matching is exact and case-sensitive. For example, "operation_failed" gives 1, which
	 * selects "alert-redicon-no" and "failurebox".
	 */
	private int getOperation_StatusIndex(String statusType){
		if( statusType == null) return -1;
		else for (int i = 0; i < operation_status.length; i++)
			if (operation_status[i].equals(statusType)) return i;
		return -1;	
	}
      private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Jasper compares these last-modified times of the included fragments to decide when the page
   * must be recompiled. getDependants hands this map to it.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new HashMap<java.lang.String,java.lang.Long>(12);

  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  // included fragments and their last-modified times
  static {
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/integration/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/integration/../setup/Helpcard.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/integration/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/integration/../jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/integration/../setup/LeftNav.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/integration/../setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each tag pool is taken from the servlet config once per servlet instance. Every pool created
   * here needs a matching release in _jspDestroy.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pools created in _jspInit. The two methods must stay in step.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

}
