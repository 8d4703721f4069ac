/*
 * Builds a small HTML status box for an operation result and holds the servlet-lifecycle setup for
 * a JSP page class. constructStatusDIV maps a status type string to an index with
 * getOperation_StatusIndex, then uses that index to pick box and icon CSS classes from parallel
 * arrays. It also records each call's data in instance fields shared by all calls on the same
 * instance. _jspInit creates three tag handler pools and looks up the EL expression factory and
 * instance manager, and _jspDestroy releases those pools.
 */
package org.apache.jsp.setup;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspFactory;

public final class CommonDef_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

    boolean InDialog=false;
	/**
	 * Each constructStatusDIV call appends the localized message text here, so it holds all
	 * messages built so far, joined with nothing between them.
	 */
	String MessageString="";
	/**
	 * Holds the index chosen by the latest constructStatusDIV call and stays -1 until the first
	 * call.
	 */
	int status_type=-1;
	/**
	 * Receives the raw status type of every call in call order, including null or unrecognized
	 * values.
	 */
	List operationTypes= new ArrayList();
	/**
	 * The three arrays are parallel, so index i picks a box class and an icon class for status i;
	 * for example, "operation_failed" is index 1, which gives "failurebox" and "alert-redicon-no".
	 * A new status needs an entry at the same position in all three arrays.
	 */
	String operation_status[]={"operation_success","operation_failed","operation_info","operation_warning"};
	String status_class[]={"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
	String status_msgbox_Type[]={"successbox","failurebox","infobox","warnbox"};  
	private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception  {
		status_type=getOperation_StatusIndex(statusForm.getStatusType());
		// A null or unknown type falls back to index 2 ("operation_info"), which keeps the array
		// lookups below in range.
		if (status_type<0){
			status_type=getOperation_StatusIndex("operation_info");
		}
		// The original type is recorded here, not the fallback used for styling.
		operationTypes.add(statusForm.getStatusType());
		String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
		
		message= message + "<tr>";
		message= message + "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
		// The id on this cell lets page scripts find the message text, which is inserted as
		// returned by the bundle lookup.
		message= message + "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
		// The close link calls the page's ShowHide script with the "operation_status" id.
		message= message + "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
		// getMSGi8nValue is called a second time here to copy the same text into MessageString.
		MessageString= MessageString + statusForm.getMSGi8nValue(oper_bnd) +"";
		
		message= message + "</tr>";

		// The result is a single table holding one row of three cells: icon, message and close
		// button.
		message = message + "</table>";
			return message;
	}

  // Index of the status type in operation_status, or -1 when it is null or unknown.
  private int getOperation_StatusIndex(String statusType)  {
	
	if (statusType==null){
		return -1;
		}
		
	for (int i=0;i<operation_status.length; i++){
		if (operation_status[i].equals(statusType)){
			return i;
		}
	}
	 return -1;
 }	

    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    private static java.util.Map<String,Long> _jspx_dependants;

    /**
     * Each of the three pools is created in _jspInit and released in _jspDestroy.
     */
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody;
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

    /**
     * This field and the instance manager below are looked up from the servlet configuration in
     * _jspInit.
     */
    private javax.el.ExpressionFactory _el_expressionfactory;
    private org.apache.tomcat.InstanceManager _jsp_instancemanager;

    static {
        // Each key is the path of a fragment included into this page, paired with a long value;
        // the initial capacity of 14 matches the number of entries.
        _jspx_dependants = new java.util.HashMap<String,Long>(14);
        _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/setup/CommonDefList.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/setup/../jsp/Header.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/setup/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/setup/../setup/LeftNav.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/setup/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/setup/PriorityMatrix.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/setup/../setup/Helpcard.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/setup/../setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
    }

    public java.util.Map<String,Long> getDependants() {
        // Returns the shared static map itself, so any change a caller makes to it affects every
        // later call.
        return _jspx_dependants;
    }

    /**
     * The servlet container calls this once before the page serves requests, and _jspInit needs
     * getServletConfig to be available at that point.
     */
    public void _jspInit() {
        _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    public void _jspDestroy() {
        // Only the pools are released here, while the expression factory and instance manager are
        // left as they are.
        _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.release();
        _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
    }

}
