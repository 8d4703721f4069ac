/*
 * Renders a status message box and manages tag-handler pools for a servlet that extends the Jasper
 * HttpJspBase. constructStatusDIV maps a form's status type to an index with
 * getOperation_StatusIndex. It then uses that index to pick a box class and an icon class from two
 * parallel arrays, and wraps the localized message in a one-row HTML table. The static dependants
 * map lists included fragment paths and is returned by getDependants. The container calls _jspInit
 * before requests to create seven tag pools, the expression factory and the instance manager, and
 * calls _jspDestroy to release the pools.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;

import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.TagHandlerPool;

public final class RequestTemplateListView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {


		  /**
		   * These fields belong to the servlet instance, so any value set in them is seen by every
		   * request that instance serves. constructStatusDIV declares locals with the same names
		   * and leaves these fields untouched.
		   */
		  boolean InDialog = false;
		  String MessageString = "";
    	int status_type = -1;
    	java.util.List operationTypes = new java.util.ArrayList();
    	/**
    	 * The three arrays are parallel: index i in operation_status selects entry i in
    	 * status_class and status_msgbox_Type. For example, "operation_warning" at index 3 gives
    	 * "alert-warn-icon" and "warnbox".
    	 */
    	String[] operation_status = {"operation_success","operation_failed","operation_info","operation_warning"};
    	String[] status_class = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
    	String[] status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"};
    	
    	/**
    	 * Precondition: the form's status type must equal one of the four operation_status names,
    	 * because the index found is used directly on status_msgbox_Type and status_class. A -1
    	 * from a null or unmatched type is not handled here. The result is one table row with an
    	 * icon cell, the message cell and a close link.
    	 */
    	private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception {
	  			int status_type = getOperation_StatusIndex(statusForm.getStatusType());
	  			// Each call adds to its own list and MessageString, so nothing is kept or shared
	  			// between calls.
	  			java.util.List operationTypes = new java.util.ArrayList();
	  			String MessageString = "";
	  			operationTypes.add(statusForm.getStatusType());
	    		
	    		// For "operation_info" the index is 2, so the table gets class "infobox" and the
	    		// icon cell below gets "alert-green-icon".
	    		String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
	    			
	    			message = message+ "<tr>";
	    				message =  message+ "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
							// The message is resolved through the form using the bundle the caller
							// passes, and the cell carries the fixed id operation_status_message.
							message = message+ "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
					    // The close link calls a client-side ShowHide function with
					    // "operation_status". That name is fixed in the string and not derived
					    // from status_type.
					    message = message + "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";

            // The message text is appended with no separator to this call's MessageString.
            MessageString = MessageString + statusForm.getMSGi8nValue(oper_bnd)+"";
    		      message = message + "</tr>";
    			message = message + "</table>";
    		 return message;		
    }
    
    /**
     * Linear, case-sensitive search that returns the first index whose name equals statusType, so
     * "operation_failed" gives 1. A null input returns -1 before the loop, and an unmatched name
     * also ends with -1.
     */
    private int getOperation_StatusIndex(String statusType){
    		int status_int = -1;
    	 if(statusType == null){
    	 	return status_int;
    	 }
    		for(int i=0;i<operation_status.length;i++){
    			String operation_status_type = operation_status[i];
    			if(operation_status_type.equals(statusType)){
    				status_int = i;
    				break;
	    		}
    		}
    	return status_int;	
    }

  /**
   * One factory shared by all instances of this class; _jspInit uses it to reach the application
   * context's expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value. All fifteen entries are put in once, when
   * the class loads.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(15);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/GrayMessageInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/IncidentTemplate.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/../jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/Helpcard.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/LeftNav.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../asset/ListViewRange.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
  }

  /**
   * Returns the static map itself rather than a copy, so every caller sees the same instance.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool field's name spells out the tag and attribute set it serves. All seven are null
   * until _jspInit runs.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005ftable_005ftable_0026_005fdataSource;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Must run before any tag is used, since it creates each pool from this servlet's config. The
   * expression factory and the instance manager are also obtained from that config here.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005ftable_005ftable_0026_005fdataSource = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases each of the seven pools created in _jspInit; the expression factory and the instance
   * manager are left as they are.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005ftable_005ftable_0026_005fdataSource.release();
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick.release();
    _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname.release();
  }

}
