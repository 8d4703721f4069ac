package org.apache.jsp.setup;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspFactory;

@SuppressWarnings({ "unused" })
public final class ResourceState_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	
	boolean InDialog					= false;
	String  MessageString				= "";
	int	    status_type					= -1;
	List 	operationTypes 				= new ArrayList();
	
	// The three arrays are read with one shared index, so their entries must stay in the same
	// order; adding a status means adding an entry to all three.
	String[]  operation_status   		= { "operation_success",
												"operation_failed",
												"operation_info",
												"operation_warning" };
	
	String[] status_class      			= { "alert-greenicon-yes",
												"alert-redicon-no",
												"alert-green-icon",
												"alert-warn-icon" };
												
	String[] status_msgbox_Type      = { "successbox",
										"failurebox",
										"infobox",
										"warnbox"} ;
										
	private String constructStatusDIV(StatusMessageForm statusForm , SDResourceBundle oper_bnd) throws Exception
	{	
		// The index must be 0 to 3. A null or unknown status type gives -1, and the array lookups
		// below then throw ArrayIndexOutOfBoundsException before any markup is returned.
		status_type = getOperation_StatusIndex(statusForm.getStatusType());
		// This list grows by one entry on every call and is never cleared here.
		operationTypes.add(statusForm.getStatusType());
		// For example, "operation_failed" gives index 1, so the table gets class 'failurebox' and
		// the icon gets 'alert-redicon-no'.
		String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
		message += "<tr>";
		message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
		message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
		message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
		// This appends rather than replaces, so repeated calls join all message texts together
		// with no separator.
		MessageString += statusForm.getMSGi8nValue(oper_bnd)+"";
		message += "</tr>";
		message += "</table>";
		return message;
	}
	
	// Returns the position of statusType in operation_status, or -1 for null or no match. The
	// comparison is exact and case-sensitive.
	private int getOperation_StatusIndex(String statusType)
	{
		if (statusType == null)
		{
			return -1;
		}
		
		for (int i = 0 ; i < this.operation_status.length ; i++)
		{
			if (this.operation_status[i].equals(statusType))
			{
				return i;
			}
		}
		return -1;
	}
	


private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  // Maps each included fragment to a recorded timestamp. Jasper compares these to decide whether
  // this page must be recompiled.
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new HashMap<>(13);

  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../setup/ResourceState_include.jsp", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", 1554989304000L);
    _jspx_dependants.put("/setup/../jsp/Header.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../admin/OperationStatus.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../setup/LeftNav.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
    _jspx_dependants.put("/setup/../jsp/Footer.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../setup/Helpcard.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../setup/WizardHeader.jspf", 1554989304000L);
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  // The tag handler pools created here must be released in _jspDestroy. The three fields are
  // paired one-to-one across the two methods.
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

}
