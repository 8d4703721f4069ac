/*
 * Renders the project-type setup page by setting an HTML content type and including a shared
 * setup-entries page with a title parameter, so the request and response pass straight through to
 * that page. The class also holds helpers that turn a StatusMessageForm into an HTML status box:
 * the status type string is mapped to an index, and that index picks matching entries from three
 * parallel arrays. The tag handler pools, the expression factory and the instance manager are set
 * up in _jspInit, and the pools are released in _jspDestroy. A static map lists the included
 * fragments for dependency checks.
 */
package org.apache.jsp.project;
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

public final class ProjectTypeList_jsp extends HttpJspBase
    implements JspSourceDependent {

  boolean InDialog=false;
  /**
   * Each localized message built by constructStatusDIV is appended here, and nothing here resets
   * it, so it keeps growing across calls on the same instance.
   */
  String MessageString="";

// Error Status Code  constants
int status_type                 =-1;   // Default
/**
 * Each status type passed to constructStatusDIV is added in call order, duplicates included, and
 * the list lives as long as the instance, not one request.
 */
List operationTypes = new ArrayList();
/**
 * The four recognized status names. A name's position here is the index into status_class and
 * status_msgbox_Type, so all three arrays must keep the same order and length.
 */
String[] operation_status       = new String[]
                                  {"operation_success",
                                   "operation_failed",
                                   "operation_info",
                                   "operation_warning"
                                   };

/**
 * Icon CSS class per status index; for example, operation_failed is index 1 and gives
 * alert-redicon-no.
 */
String[] status_class           = new String[]
                                  {
                                    "alert-greenicon-yes",
                                    "alert-redicon-no",
                                    "alert-green-icon",
                                    "alert-warn-icon",
                                   };


/**
 * Box CSS class per status index; for example, operation_success is index 0 and gives successbox.
 */
String[] status_msgbox_Type = new String[]
                              {"successbox",
                               "failurebox",
                               "infobox",
                               "warnbox",
                               };


/**
 * Builds a one-row table with an icon cell, a message cell with id operation_status_message, and a
 * close link that calls ShowHide on operation_status. The localized message is fetched from the
 * form twice, once for the HTML and once for MessageString. Exceptions from the form propagate to
 * the caller.
 */
private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd)throws Exception{
    // The status type must be one of the names in operation_status, because the index is used
    // directly in the class lookups below. For operation_warning the index is 3, which selects
    // warnbox and alert-warn-icon.
    status_type = getOperation_StatusIndex(statusForm.getStatusType());
	operationTypes.add(statusForm.getStatusType());
	
	String message = "";

    message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
    message += "<tr>";
    message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='" + status_class[status_type] + "'></td>";
    message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
    message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
    MessageString = MessageString +statusForm.getMSGi8nValue(oper_bnd)+""; 

    message += "</tr>";
    message += "</table>";
    return message;
} 



/**
 * Compares with exact, case-sensitive equals and returns the first matching position, so
 * operation_info gives 2. A null type or no match gives -1.
 */
private int getOperation_StatusIndex(String statusType){
   if(statusType ==null){
       return -1;
   }
   for(int i=0; i< operation_status.length;i++){
        if(operation_status[i].equals(statusType)){
           return i;
        }
   }
   return -1;
}

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Each included fragment path maps to a recorded timestamp, and getDependants hands this map
    // to the container so it can detect changed includes. The capacity of 15 matches the fifteen
    // entries added below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(15);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/LoadProjectType.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/project/ProjectTypeListInc.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/LeftNav.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/project/ProjectTypeForm.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/Helpcard.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * This pool reuses msp HeaderAccount tag handlers, and the next one reuses isMSP handlers.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory comes from the application's JSP context and is fetched once per
    // servlet instance, as is the instance manager on the next line.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the handlers held by both pools that _jspInit created.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  /**
   * The project types (ProjectType.do, SetupEntryDefAction): the form and the entries as the
   * action put them in the request, written by setup/SetupEntries.jsp.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    // An included page cannot change the response headers, so the content type and UTF-8 charset
    // must be set here before the include.
    response.setContentType("text/html;charset=UTF-8");
    // The title value reaches SetupEntries.jsp through the query string of the include, and
    // whatever that page writes goes into this response.
    request.getRequestDispatcher("/setup/SetupEntries.jsp?title=sdp.admin.leftpanel.project.projecttypes").include(request, response);
  }
}
