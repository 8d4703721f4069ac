package org.apache.jsp.project;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.TagHandlerPool;

public final class ProjectStatusListView_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent {
	
	
	




    boolean InDialog =false;
	String MessageString="";

	int status_type=-1;
	  List   operationTypes=new ArrayList();
	  /**
	   * The three arrays are parallel, so an index found in operation_status picks the box class
	   * and icon class at that same position; add or reorder entries in all three together.
	   */
	  String operation_status [] ={"operation_success","operation_failed","operation_info","operation_warning"};
	  String status_class     [] ={"alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon"};
	  String status_msgbox_Type[]={"successbox","failurebox","infobox","warnbox"};
	private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception{
		 status_type = getOperation_StatusIndex(statusForm.getStatusType());
		 // Every status type passed in is recorded, including repeats.
		 operationTypes.add(statusForm.getStatusType());
		 // The status name selects the styling. For example, "operation_failed" gives index 1, so
		 // the table gets class failurebox and the icon gets alert-redicon-no.
		 String message="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
		 message += "<tr>";
		 message += "<td>" +"<img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'>"+"</td>";
		 message += "<td class='infobxmsg' id='operation_status_message'>" +statusForm.getMSGi8nValue(oper_bnd) +"</td>";
		 message += "<td width='0' valign='top' class='alignRight'>"+"<a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'>" +"<img border='0' src='/images/info-closebtn.gif'>"+"</a>"+"</td>";
		 // The message is appended with no separator, so repeated calls within one instance run
		 // the texts together.
		 MessageString += statusForm.getMSGi8nValue(oper_bnd)+ "";
		 message += "</tr>";
		 message += "</table>";
		 return message;
	 }
	 /**
	  * Returns the position of an exact, case-sensitive match in operation_status, or -1 when the
	  * type is null or matches none of the four names.
	  */
	 private int getOperation_StatusIndex(String statusType ){
	 int index = -1;
		if(statusType == null)
		{
			return -1;
		}
		for(int i=0;i<operation_status.length;i++) {
			if(operation_status[i].equals(statusType)) {
				return i;
			}
		}
		return index;
	 }
  
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 12 equals the number of fragments listed below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(12);
    // Each included fragment path maps to its last-modified time in epoch milliseconds, which
    // Jasper compares to detect changed includes.
    _jspx_dependants.put("/setup/Helpcard.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/LeftNav.jspf", Long.valueOf(1554989304000L));
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Each pool created here must have a matching release in _jspDestroy.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    // Releasing the pools frees the tag handlers they hold when the servlet is taken out of
    // service.
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

}
